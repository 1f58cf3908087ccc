package com.zk.att.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: AttCollectionUtils
 * @Description: 考勤集合公键: 列表与字符串、数组、对象属性之间的转换
 */
public abstract class AttCollectionUtils {

	/**
	 * The elements joined with the separator ("" for an empty list).
	 */
	public static <E> String listToStr(List<E> list, String separator) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (E element : list) {
			if (!first) {
				sb.append(separator);
			}
			first = false;
			sb.append(element);
		}
		return sb.toString();
	}

	/**
	 * The text split at the separator, as a list that may be changed; an empty list for a null or
	 * empty text.
	 */
	public static List<String> strToList(String str, String separator) {
		if (str == null || str.isEmpty()) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(str.split(separator)));
	}

	/**
	 * Each text as an Integer ("1", " 2" ...).
	 */
	public static Integer[] strArrayToIntArray(String[] strArray) {
		Integer[] intArray = new Integer[strArray.length];
		for (int i = 0; i < strArray.length; i++) {
			intArray[i] = Integer.valueOf(strArray[i].trim());
		}
		return intArray;
	}

	/**
	 * The value of the bean property (through its getter), e.g. "id" or "name" of an object of
	 * another module.
	 */
	public static Object getValueByKey(Object object, String key) {
		for (PropertyDescriptor pd : propertiesOf(object)) {
			if (pd.getName().equals(key) && pd.getReadMethod() != null) {
				return read(pd.getReadMethod(), object);
			}
		}
		throw new IllegalArgumentException(object.getClass().getName() + " has no property " + key);
	}

	/**
	 * Every readable bean property of the object (except "class") by name.
	 */
	public static Map<String, Object> objectToMap(Object object) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (PropertyDescriptor pd : propertiesOf(object)) {
			if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
				map.put(pd.getName(), read(pd.getReadMethod(), object));
			}
		}
		return map;
	}

	private static PropertyDescriptor[] propertiesOf(Object object) {
		try {
			return Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object read(Method getter, Object object) {
		try {
			return getter.invoke(object);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}
}
