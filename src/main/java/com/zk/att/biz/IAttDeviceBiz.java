/*
 * Declares AttDevice operations keyed mostly by an sn String: existence checks by sn, name and IP,
 * enabling or disabling, two sendDevCmd overloads, addSms, clearing and option-setting calls that
 * take a jettison JSONObject, area assignment, and two calls that take an Object request.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttDevice;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

public interface IAttDeviceBiz extends IBaseBiz<AttDevice> {

	boolean deleteDevBySns(String sns);

	boolean isExistsDevSn(String sn);

	boolean isExistsName(String name);

	boolean isExistsIp(String ip);

	/**
	 * Unlike most methods here, enableOrDisableDev returns an int and declares Exception;
	 * absolutelyDelete is a Boolean wrapper.
	 */
	int enableOrDisableDev(boolean enabled, Integer id, Boolean absolutelyDelete) throws Exception;

	boolean syncDev(String sn);

	boolean verify(String sn, String cmdContent, String contentId);

	boolean reUpload(String sn, String tableName, String from, String to);

	boolean deleteCmd(String ids);

	boolean addSms(String sn, String title, String content, String startTime, String endTime, String id);

	boolean clearAttPic(JSONObject params);

	boolean clearAttLog(JSONObject params);

	boolean reboot(String sn);

	boolean getDevOpt(String sn);

	JSONArray getValidSn(String type);

	/**
	 * 发送设备命令
	 * 
	 * @param device
	 * @param cmdTypes
	 * @return
	 */
	int sendDevCmd(AttDevice device, String cmd, boolean escaped, int... cmdTypes);

	/**
	 * Overload of sendDevCmd taking a List of commands instead of one String; both accept varargs
	 * cmdTypes, so a call with no types is legal.
	 */
	int sendDevCmd(AttDevice device, List<String> cmds, boolean escaped, int... cmdTypes);

	String setDevOpt(JSONObject params);

	String getSnArrByIds(String ids);

	/**
	 * 为增加区域的设备分配区域权限
	 * @param dev   设备
	 * @param ids   区域Id结合
	 */
	void chargArea(AttDevice dev, String ids) throws Exception;

	int getDeviceCount();
	
	/**
	 * request is typed Object rather than a servlet request.
	 */
	Object getAdmsData(Object request, String sn);

	/**
	 * 更新设备信息
	 * **/
	void updateDevice(Map<String, Object> parameter) throws Exception;
	/**
	 * 通知设备推送数据到服务器端
	 * @param request
	 * @param sn
	 * @return
	 * @throws Exception
	 */
	int getPushDeviceData(Object request, String sn) throws Exception;

}
