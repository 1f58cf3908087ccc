package com.zk.att.util;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONObject;

/**
 * 
 * @ClassName: AttGridUtils
 * @Description: 考勤表格公键
 */
public abstract class AttGridUtils {

	/**
	 * Answers the current action's request with the text as a JSON string, e.g.
	 * "att/photo/&lt;sn&gt;/&lt;yyyyMMddHHmmss&gt;-&lt;pin&gt;.jpg".
	 */
	public static void renderJson(String text) throws IOException {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(JSONObject.quote(text));
		response.getWriter().flush();
	}
}
