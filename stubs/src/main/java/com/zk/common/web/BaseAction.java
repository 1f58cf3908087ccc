package com.zk.common.web;

import com.zk.common.util.PageUtil;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/** Stand-in for the platform: the base of the Struts actions, with the request and the reply writers. */
@SuppressWarnings("serial")
public class BaseAction implements Serializable, ServletRequestAware, ServletResponseAware {

    protected transient HttpServletRequest request;
    protected transient HttpServletResponse response;
    protected String retStr = "ok";
    protected String msgStr;
    protected JSONObject retJson = new JSONObject();
    protected transient Logger logger = Logger.getLogger(getClass());

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    /** Writes o.toString() as the reply. */
    public void printWriter(Object o) {
        try {
            response.setContentType("text/html;charset=UTF-8");
            response.getWriter().write(String.valueOf(o));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes {"ret": retStr, "msg": msgStr with its ${...} keys translated}. */
    public void writerRetResult(String retStr, String msgStr) {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", retStr);
            json.put("msg", msgStr == null ? "" : PageUtil.i18n(msgStr));
            printWriter(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
