/*
 * Writes a list of rows to a text file. exportTxtFile builds each line through handlerRowData,
 * which replaces "{key}" placeholders in the format with the row's values. handlerValue first
 * turns each value into text and applies every literal substitution in filterData. Empty data or
 * an empty format raises a RuntimeException.
 */
package com.zk.att.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttTxtUtils {

	/**
	 * 
	 * @param data
	 * @param dataFormat
	 * @param filePath
	 * @param fileName
	 * @param filterData
	 * @throws Exception
	 */
	public static void exportTxtFile(List<Map<String, Object>> data,
			String dataFormat, String filePath, String fileName,
			Map<String, Object> filterData) throws Exception {

		if (data != null && !data.isEmpty()) {
			// The path and name are joined as given, so filePath must already end with a
			// separator; FileWriter replaces any existing file.
			File file = new File(filePath + fileName);
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			try {
				for (Map<String, Object> map : data) {
					bw.append(handlerRowData(map, dataFormat, filterData));
					bw.flush();
				}
			} finally {
				bw.close();
				fw.close();
			}
			fw = null;
			bw = null;
		} else {
			throw new RuntimeException("data cannot be null. ");
		}

	}

	private static String handlerRowData(Map<String, Object> map,
			String dataFormat, Map<String, Object> filterData) {
		if (dataFormat != null && !"".equals(dataFormat)) {
			// Placeholders with no matching key in the row stay in the line literally.
			String rowData = new String(dataFormat);
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				rowData = rowData.replace("{" + entry.getKey() + "}",
						handlerValue(entry.getValue(), filterData));
			}
			return rowData;
		} else {
			throw new RuntimeException("dataFormat cannot be null. ");
		}

	}

	private static String handlerValue(Object val,
			Map<String, Object> filterData) {
		// Null or empty values become an empty string and skip the filter.
		if (val != null && !"".equals(val)) {
			String value = String.valueOf(val);
			if (filterData != null && !filterData.isEmpty()) {
				// Replacements apply one after another, so when keys overlap the result depends on
				// the map's iteration order.
				for (Map.Entry<String, Object> entry : filterData.entrySet()) {
					value = value.replace(entry.getKey(),
							String.valueOf(entry.getValue()));
				}
			}
			return value;
		}
		return "";
	}

	/**
	 * For row 0 the values become "firstName%%080" and "##090", giving the line
	 * "firstName%%08000##09001" followed by CRLF.
	 */
	public static void main(String[] args) throws Exception {
		String filePath = "e:/";
		String fileName = "demot1.txt";
		/**
		 * 数据格式
		 */
		String dataFormat = "{firstName}00{age}01\r\n";
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 12; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			/**
			 * 模拟数据
			 */
			map.put("firstName", "firstNameIn" + i);
			map.put("age", "Out" + i);
			data.add(map);
		}
		Map<String, Object> filterData = new HashMap<String, Object>();
		filterData.put("In", "%%08");
		filterData.put("Out", "##09");
		AttTxtUtils.exportTxtFile(data, dataFormat, filePath, fileName,
				filterData);
	}
}
