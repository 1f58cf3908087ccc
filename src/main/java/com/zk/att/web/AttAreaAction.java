/*
 * Web controller for attendance areas. It returns the area tree for the current user as JSON. For
 * one area it counts assigned persons and their finger and face templates with native SQL,
 * returning the counts as JSON. Each SQL statement embeds the area id through areaIdValue.
 */
package com.zk.att.web;

import com.zk.auth.entity.AuthUser;
import com.zk.base.biz.impl.BaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.auth.IAuthInfo;
import com.zk.common.bean.TreeBean;
import com.zk.common.util.GsonUtil;
import com.zk.common.web.CrudAction;

import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * AttArea Action
 */
@Controller
@Scope("prototype")
public class AttAreaAction extends CrudAction<BaseArea,BaseAreaBiz>{
	@Autowired
	private IAuthInfo authInfo;

	private String areaIdValue() {
		if (id == null) {
			return "null";
		}
		// Parsing as a long means only a number is embedded in the SQL; non-numeric input throws
		// NumberFormatException. A null id gives "null", and "area_id = null" matches no row.
		return String.valueOf(Long.parseLong(String.valueOf(id).trim()));
	}

	// SQL统计指纹
	private int getFingerCount(Object value) {
		String sql = "SELECT COALESCE (SUM (CASE WHEN (bio_type = '1' AND template_no_index = 1) "
				+ "then 1 else 0 end),0) AS fpCount "
				+ "FROM pers_biotemplate pb WHERE EXISTS ( SELECT id FROM att_area_person aap "
				+ "WHERE aap.person_id = pb.person_id AND aap.area_id = " + areaIdValue() + ")";
		List<?> obj = biz.findBySQL(sql);
		// The aggregate query returns a single row; its value is the count.
		return Integer.parseInt(obj.get(0).toString());
	}

	// SQL统计人脸
	private int getFaceCount(Object value) {
		String sql = "SELECT\tCOALESCE (SUM (CASE WHEN (bio_type = '2'AND template_no = 1) THEN 1 ELSE 0 END),0"
				+ ") AS faceCount FROM pers_biotemplate pb WHERE EXISTS ( SELECT id FROM att_area_person aap WH"
				+ "ERE aap.person_id = pb.person_id AND aap.area_id = " + areaIdValue() + ")";
		List<?> obj = biz.findBySQL(sql);
		// The summed count of matching face templates is divided by 12 with integer division.
		return Integer.parseInt(obj.get(0).toString()) / 12;
	}

	public void getDeviceZoneTreeJson() {
		AuthUser user=authInfo.getCurrentUser();
		TreeBean tree = biz.getAreaTree(user);
        printWriter(GsonUtil.toJson(tree));
	}

	/**
	 * Returns the same tree as getDeviceZoneTreeJson.
	 */
	public  void getAreaTreeJson() {
		AuthUser user=authInfo.getCurrentUser();
		TreeBean tree = biz.getAreaTree(user);
        printWriter(GsonUtil.toJson(tree));
	}
	/**
	 * <li>获取区域拓展信息<li/>
	 */
	public void getAreaExtendJson(){
		JSONObject jsonObject=new JSONObject();
		String sql = "select count(aap.id) from att_area_person aap where aap.area_id=" + areaIdValue();
		List<?> obj = biz.findBySQL(sql);
		// COUNT always yields one row, so reading element 0 holds even for an area with no
		// persons.
		int personNum = Integer.parseInt(obj.get(0).toString());
		int fingerNum = getFingerCount(id);
		int faceNum = getFaceCount(id);
		jsonObject.put("personNum", personNum); 
		jsonObject.put("fingerNum", fingerNum);
		jsonObject.put("faceNum", faceNum);
		jsonObject.put("result", "success");
		printWriter(jsonObject);
	}
}
