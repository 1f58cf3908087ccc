package com.zk.att.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * @ClassName: AttLeaveTypeUtils
 * @Description: 考勤假别公键
 */
public class AttLeaveTypeUtils {

	/**
	 * 
	 * @Title: filterDataByLeaveType
	 * @Description: 根据假别规则筛选考勤假别
	 * @param idObj
	 * @param request
	 * @return
	 */
	public boolean filterDataByLeaveType(Object idObj, HttpServletRequest request) {
        boolean isShow = true;

        int id = Integer.parseInt(idObj.toString());
        if (id > 8) {
            isShow = false;
        }
        return isShow;
    }

	
}
