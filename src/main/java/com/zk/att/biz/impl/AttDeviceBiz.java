/*
 * Manages attendance devices. Device rows are looked up and updated through the inherited dao.
 * Operations such as delete, reboot, data re-upload, time verification and messages go out as JSON
 * requests through PropertiesUtil.sendWebRequest, and device commands are queued by calling
 * setCmdList on the admsResource object by reflection. Most remote calls send an "sns" array and
 * treat retValue 0 as success, returning false or a failure code when an exception occurs. Redis
 * holds shared state: PUSH_DEV_INFO_<sn> keeps what a device reported, serials are removed from
 * ATT_DEVSN, and ATT_DEVSN_CHANGE gets a marker after local device changes.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttAreaPersonBiz;
import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.biz.IAttDeviceLicenseBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.dao.IAttDeviceDao;
import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttDevice;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttCmdAssembleUtils;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttFileUtils;
import com.zk.base.util.BaseConstUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Redis;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttDeviceBiz extends BaseBiz<AttDevice, IAttDeviceDao> implements IAttDeviceBiz {
	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Public and static, so it is shared across instances; every Redis key used in this class goes
	 * through this one client.
	 */
	public static Redis redis = Redis.getInstance();

	@Autowired
	private IAttAreaPersonBiz attAreaPersonBiz;

	@Autowired
	private IAttPersonBiz attPersonBiz;

	@Autowired
	private IAttDeviceLicenseBiz attDeviceLicenseBiz;

	@Autowired
	private IPersCardBiz persCardBiz;

	@Autowired
	private IPersBioTemplateBiz persBioTemplateBiz;

	/**
	 * 将sn中的设备删除
	 * 
	 * @param sns
	 *            AttDevice的devSn(多个以','分开)
	 * @return true-删除成功;false-删除失败
	 */
	@Override
	public boolean deleteDevBySns(String sns) {
		// The remote service gets the whole comma-separated string as a single array element,
		// while local rows are deleted per serial after splitting it. Local deletion happens only
		// when retValue is 0, so a remote failure leaves the database and Redis unchanged.
		try {
			JSONObject devJson = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			jsonArr.put(sns);
			devJson.put("sns", jsonArr);

			JSONObject result = PropertiesUtil.sendWebRequest("operate/delAttDev", devJson);

			int ret = result.getInt("retValue");
			if (ret == 0) {
				String[] snsArr = sns.split(",");
				for (String sn : snsArr) {
					AttDevice attDevice = dao.findBy("devSn", sn).get(0);
					dao.delete(attDevice);

					// Each deleted serial leaves the ATT_DEVSN set, and a single change marker is
					// added once after the loop.
					redis.srem("ATT_DEVSN", sn);
				}
				redis.sadd("ATT_DEVSN_CHANGE", "1");
			}
			return ret == 0;
		} catch (Exception e) {
			logger.info("delete device is failed!");
			return false;
		}
	}

	/**
	 * 判断指定的sn在AttDevice中是否存在
	 * 
	 * @param devSn
	 * @return true-存在;false-不存在
	 */
	@Override
	public boolean isExistsDevSn(String devSn) {
		AttDevice attDevice = dao.findUniqueBy("devSn", devSn);
		if (null != attDevice) {
			return true;
		}
		return false;
	}

	/**
	 * 判断指定的设备名称是否存在
	 * 
	 * @param deviceName
	 * @return true-存在;false-不存在
	 */
	@Override
	public boolean isExistsName(String deviceName) {
		if (dao.listAttDeviceByName(deviceName).size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断指定的设备Ip是否存在
	 * 
	 * @param newIp
	 * @return true-存在;false-不存在
	 */
	@Override
	public boolean isExistsIp(String newIp) {
		boolean isExist = false;
		if (dao.getIp(newIp).size() > 0) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * 启用或禁用指定的设备
	 * 
	 * @param isEnable
	 *            true-启用;false-禁用
	 * @param id
	 *            设备ID
	 * @param isRegDevice
	 *            是否重注册考勤机
	 * @return 0-成功;1-失败或设备未连接过服务器;3-注册类型无许可
	 */
	@Override
	public int enableOrDisableDev(boolean isEnable, Integer id, Boolean isRegDevice) throws Exception {
		// Result code: it stays 0 unless the license check or the remote enable call fails.
		int i = 0;
		boolean enable = isEnable;
		AttDevice dev = dao.get(id);
		if (enable) {

			// The license check applies only when enabling, and disabling goes straight to the
			// remote call; a null permit map skips the check and allows the enable.
			Map<String, Object> permitMap = LicenseCheckUtil.getDeviceRegisterType(LicenseCheckUtil.LicenseModule.ATT);

			if (null != permitMap) {
				String RegDeviceType = null;
				// 如果Redis中没有数据，则证明考勤机没请求过服务器，所以指令还发不出去
				if (!redis.exists("PUSH_DEV_INFO_" + dev.getDevSn())) {
					return 1;
				}

				// The device's last reported info decides which registration type is checked
				// against the permit map.
				JSONObject devInfObject = redis.getJson("PUSH_DEV_INFO_" + dev.getDevSn());

				if (devInfObject.has("RegDeviceType")) {
					RegDeviceType = devInfObject.getString("RegDeviceType");
					if ("".equals(RegDeviceType)) {
						RegDeviceType = "4";// 空字符串时默认为4
					}
				} else {
					RegDeviceType = "4";// 未上报注册类型时默认为4
				}

				// Example: a device that reported no RegDeviceType is looked up as "4"; if the
				// permit map has no "4" entry or maps it to 0, the method returns 3 without
				// contacting the device service or touching the row.
				if (permitMap.get(RegDeviceType) == null || "0".equals(permitMap.get(RegDeviceType).toString())) {
					i = 3;
					return 3;

				}
			}
		}

		boolean ret = true;
		try {
			JSONObject devJson = new JSONObject();
			// The body is keyed by the serial itself with the boolean as its value, e.g. {"<sn>":
			// true}.
			devJson.put(dev.getDevSn(), enable);

			JSONObject result = PropertiesUtil.sendWebRequest("adms/enableOrDisableDev", devJson);

			// Unlike the other remote calls, success here is a boolean retValue; false or any
			// exception gives code 1 and leaves the database row and Redis untouched.
			ret = result.getBoolean("retValue");
			if (!ret) {
				i = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
			i = 1;
		}

		if (ret) {
			if (enable) {
				// isRegDevice is stored only on enable, and disabling keeps the previous value.
				dev.setIsRegDevice(isRegDevice);
			}
			dev.setStatus(enable);
			dao.merge(dev);

			redis.sadd("ATT_DEVSN_CHANGE", "1");

			// 启用考勤机后,若Redis中该设备的计数标记为1,则下发CHECK命令
			if (true == enable) {
				// CHECK is queued normally, not as immediate, only when the hash holds "1".
				// Writing "2" afterwards stops later enables from queuing it again unless the
				// value becomes "1" again.
				String enableValue = redis.getFromHash("ATT_DEVSN_COUNT", dev.getDevSn());
				if ("1".equals(enableValue)) {
					String cmd = "CHECK";
					sendDevCmd(dev, cmd, false);
					redis.setValueToHash("ATT_DEVSN_COUNT", dev.getDevSn(), "2");
				}
			}
		}
		return i;

	}

	/**
	 * 重新提取人员及模板数据
	 * 
	 * @param ids
	 *            devId以,分开
	 * @return true-执行成功;false-执行失败
	 */
	@Override
	public boolean syncDev(String ids) {
		// Cards and biometric templates for everyone are loaded once and shared by every device in
		// the loop, and disabled devices are skipped without error.
		try {
			List<AttDevice> list = dao.findIn("id", AttCollectionUtils.strArrayToIntArray(ids.split(",")));
			List<PersCard> persCards = persCardBiz.getAll();
			List<PersBioTemplate> persBioTemplateList = persBioTemplateBiz.getAll();
			for (AttDevice dev : list) {
				if (dev.getStatus()) {
					// Pending cached commands are dropped first, then an immediate clear-users
					// command is queued, so the device is emptied before the area's people are
					// pushed again.
					deleteCmd(dev.getDevSn());

					List<AttAreaPerson> attAreaPerson = attAreaPersonBiz.findBy("attArea", dev.getAttArea());

					// Collecting into a set collapses repeated persons from the area rows, so each
					// is passed to setPerToDev once.
					Set<AttPerson> personSet = new HashSet<AttPerson>();
					for (AttAreaPerson attAreaPersons : attAreaPerson) {
						personSet.add(attAreaPersons.getAttPerson());
					}
					attAreaPerson = null;

					String cmd = AttCmdAssembleUtils.clearUserInfoCmd();
					sendDevCmd(dev, cmd, true);

					AttFileUtils.operation(dev.getDevSn(), "syncDev");
					// 将人员下发到设备
					attPersonBiz.setPerToDev(dev, personSet, persCards, persBioTemplateList);

				}
			}
			// True even when no selected device was enabled, because the results of deleteCmd and
			// sendDevCmd are not checked.
			return true;
		} catch (Exception e) {
			logger.info("syncDev is Exception!");
			return false;
		}
	}

	/**
	 * 校正时间
	 * 
	 * @param ids
	 *            以,分割
	 * @param startTime
	 *            新的开始时间
	 * @param endTime
	 *            新的结束时间
	 * @return
	 */
	@Override
	public boolean verify(String ids, String startTime, String endTime) {
		try {
			JSONObject devJson = new JSONObject();

			// Ids become serials, and then only existing enabled devices are kept. For example,
			// ids "1,2" where device 2 is disabled sends only device 1's serial; an all-disabled
			// selection still sends an empty array.
			JSONArray JsonSnsArray = getValidSn(getSnArrByIds(ids));
			devJson.put("sns", JsonSnsArray);
			devJson.put("startTime", startTime);
			devJson.put("endTime", endTime);

			JSONObject result = PropertiesUtil.sendWebRequest("operate/attVerify", devJson);

			int ret = result.getInt("retValue");
			return 0 == ret;
		} catch (Exception e) {
			logger.info("verify data is failed!");
			return false;
		}
	}

	/**
	 * 重新上传数据
	 * 
	 * @param ids
	 *            以,分开
	 * @param isUploadAttLog
	 *            是否要上传考勤数据
	 * @param isUploadOperLog
	 *            是否要上传用户数据
	 * @param isUploadAttPhoto
	 *            是否要上传考勤照片
	 * @return true-执行成功;false-执行失败
	 */
	@Override
	public boolean reUpload(String ids, String isUploadAttLog, String isUploadOperLog, String isUploadAttPhoto) {
		try {
			JSONObject devJson = new JSONObject();
			// Uses the same id-to-serial filtering as verify; the three flags are passed through
			// as given strings.
			JSONArray jsonArray = getValidSn(getSnArrByIds(ids));
			devJson.put("sns", jsonArray);
			devJson.put("isUploadAttLog", isUploadAttLog);
			devJson.put("isUploadOperLog", isUploadOperLog);
			devJson.put("isUploadAttPhoto", isUploadAttPhoto);

			JSONObject result = PropertiesUtil.sendWebRequest("operate/checkData", devJson);

			int ret = result.getInt("retValue");
			return 0 == ret;
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("reUpload data is failed!");
			return false;
		}
	}

	/**
	 * 删除指定设备的redis的缓存命令
	 * 
	 * @param sns
	 *            不能为null或者''字符串
	 * @return
	 */
	@Override
	public boolean deleteCmd(String sns) {
		// Only the remote command cache is cleared, and no local row changes; the argument is sent
		// as one array element, as in deleteDevBySns.
		try {
			JSONObject devJson = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			jsonArr.put(sns);
			devJson.put("sns", jsonArr);

			JSONObject result = PropertiesUtil.sendWebRequest("operate/delRedisCmd", devJson);

			int ret = result.getInt("retValue");
			return 0 == ret;
		} catch (Exception e) {
			logger.info("deleteCmd is failed!");
			return false;
		}
	}

	/**
	 * 设置内部信息
	 * 
	 * @param ids
	 *            多个以','分割
	 * @param tag
	 *            标识
	 * @param startTime
	 *            发送开始时间
	 * @param msg
	 *            发送内容
	 * @param min
	 *            时长(分钟)
	 * @param uid
	 *            由配置中的uid加1重新生成
	 * @return
	 */
	@Override
	public boolean addSms(String ids, String tag, String startTime, String msg, String min, String uid) {
		try {
			// Null or empty ids fail before any request is built.
			if (ids == null || ids.length() <= 0) {
				return false;
			}

			JSONObject devJson = new JSONObject();
			devJson.put("sns", getValidSn(getSnArrByIds(ids)));
			devJson.put("pins", "");
			devJson.put("tag", tag);
			devJson.put("startTime", startTime);
			devJson.put("msg", msg);
			devJson.put("min", min);

			Properties appConfig = PropertiesUtil.getProperties();
			// The uid argument is replaced by att.sms.uid plus one, e.g. 41 becomes 42. It is
			// written back to the Properties object only on success, so a failed send reuses the
			// same number next time. A missing or non-numeric property throws, and the method
			// returns false.
			uid = String.valueOf((Integer.parseInt(appConfig.getProperty("att.sms.uid")) + 1));
			devJson.put("uid", uid);

			JSONObject result = PropertiesUtil.sendWebRequest("operate/addSMS", devJson);

			int ret = result.getInt("retValue");
			if (ret == 0) {
				appConfig.setProperty("att.sms.uid", uid);
			}
			return 0 == ret;
		} catch (Exception e) {
			logger.info("send sms is failed!");
			return false;
		}
	}

	/**
	 * 清除考勤照片及密码
	 * 
	 * @param devJson
	 *            JsonObject
	 * @return true-清除成功;false-清除失败
	 */
	@Override
	public boolean clearAttPic(JSONObject devJson) {
		try {
			// devJson is forwarded exactly as the caller built it, and this method adds nothing.
			JSONObject result = PropertiesUtil.sendWebRequest("operate/clearPhoto", devJson);

			int ret = result.getInt("retValue");
			return 0 == ret;
		} catch (Exception e) {
			logger.info("clearAttPic is failed!");
			return false;
		}
	}

	/**
	 * 清除考勤记录
	 * 
	 * @param devJson
	 *            JsonObject
	 * @return true-清除成功;false-清除失败
	 */
	@Override
	public boolean clearAttLog(JSONObject devJson) {
		try {
			JSONObject result = PropertiesUtil.sendWebRequest("operate/clearAttLog", devJson);

			int ret = result.getInt("retValue");
			return 0 == ret;
		} catch (Exception e) {
			logger.info("clearAttLog is failed!");
			return false;
		}
	}

	/**
	 * 重启设备
	 * 
	 * @param sns
	 *            设备sn(多个以','分开)
	 * @return true-重启成功;false-重启失败
	 */
	@Override
	public boolean reboot(String sns) {
		try {
			JSONObject devJson = new JSONObject();
			// Unlike verify, this takes serials directly; getValidSn drops unknown or disabled
			// ones before sending.
			devJson.put("sns", getValidSn(sns));

			JSONObject result = PropertiesUtil.sendWebRequest("operate/reboot", devJson);

			int ret = result.getInt("retValue");
			return 0 == ret;
		} catch (Exception e) {
			logger.info("reboot cmd is failed!");
			return false;
		}
	}

	/**
	 * 获取设备信息
	 * 
	 * @param sns
	 *            设备sn(多个以','分开)
	 * @return true-获取成功;false-获取失败
	 */
	@Override
	public boolean getDevOpt(String sns) {
		try {
			JSONObject devJson = new JSONObject();
			// Reports only whether the request was accepted, not any option values.
			devJson.put("sns", getValidSn(sns));

			JSONObject result = PropertiesUtil.sendWebRequest("operate/getOption", devJson);

			int ret = result.getInt("retValue");
			return 0 == ret;
		} catch (Exception e) {
			logger.info("getDevOpt is failed!");
			return false;
		}
	}

	/**
	 * 挑选指定的考勤设备并过滤停用设备
	 * 
	 * @param sns
	 *            设备sn(多个以','分开)
	 * @return jsonArray
	 */
	@Override
	public JSONArray getValidSn(String sns) {
		// There is one dao lookup per serial, and input order is kept. A serial with no row or a
		// disabled device is dropped, e.g. "A,B" with B disabled yields ["A"].
		String[] snsArr = sns.split(",");

		JSONArray jsonArr = new JSONArray();
		for (String sn : snsArr) {
			AttDevice attDevice = dao.findUniqueByProperty("devSn", sn);

			if (null != attDevice && attDevice.getStatus()) {
				jsonArr.put(sn);
			}
		}
		return jsonArr;
	}

	/**
	 * 操作命令放入redis中
	 * 
	 * @param dev
	 *            AttDevice
	 * @param cmd
	 *            发送命令
	 * @param isImme
	 *            是否设置立即提供SET队列
	 * @return int 0-设置成功;其它-设置失败
	 */
	@Override
	public int sendDevCmd(AttDevice dev, String cmd, boolean isImme, int... timeout) {
		try {
			// Null or blank commands return the FAILED constant as a short value instead of being
			// queued.
			if (cmd == null || "".equals(cmd.trim())) {
				return BaseConstUtil.FAILED.shortValue();
			}

			List<String> cmdList = new ArrayList<String>();
			JSONObject cmdJson = new JSONObject();
			cmdList.add(cmd);
			cmdJson.put("module", "att");
			cmdJson.put("sn", dev.getDevSn());
			// cmdType carries isImme. A timeout is added only for immediate commands, and only the
			// first vararg is used: isImme true with timeout 30 adds "timeout":30, while isImme
			// false ignores it.
			cmdJson.put("cmdType", isImme);
			cmdJson.put("commType", 3);
			cmdJson.put("cmd", cmdList);
			if (isImme && timeout.length > 0) {
				cmdJson.put("timeout", timeout[0]);
			}

			Class<?>[] paramClassArray = { JSONObject.class };
			Object[] paramObjectArray = { cmdJson };
			// Any exception raised while handing the JSON to admsResource.setCmdList becomes the
			// FAILED code; 0 means the call returned normally.
			InvokeUtil.invokeObjMethod("admsResource", "setCmdList", paramClassArray,
					paramObjectArray, true);
		} catch (Exception e) {
			return BaseConstUtil.FAILED.shortValue();
		}
		return 0;
	}

	/**
	 * List variant of sendDevCmd: the same JSON is built with the caller's list as cmd, so several
	 * commands go in one call. A null or empty list fails like a blank single command.
	 */
	@Override
	public int sendDevCmd(AttDevice dev, List<String> cmdList, boolean isImme, int... timeout) {
		try {
			if (cmdList == null || cmdList.isEmpty()) {
				return BaseConstUtil.FAILED.shortValue();
			}

			JSONObject cmdJson = new JSONObject();
			cmdJson.put("module", "att");
			cmdJson.put("sn", dev.getDevSn());
			cmdJson.put("cmdType", isImme);
			cmdJson.put("commType", 3);
			cmdJson.put("cmd", cmdList);
			if (isImme && timeout.length > 0) {
				cmdJson.put("timeout", timeout[0]);
			}

			Class<?>[] paramClassArray = { JSONObject.class };
			Object[] paramObjectArray = { cmdJson };
			InvokeUtil.invokeObjMethod("admsResource", "setCmdList", paramClassArray,
					paramObjectArray, true);
		} catch (Exception e) {
			logger.info("send device common is failed!");
			return BaseConstUtil.FAILED.shortValue();
		}
		return 0;
	}

	/**
	 * 设置设备参数
	 * 
	 * @param devInfo
	 *            JSONObject
	 * @return 成功或失败
	 */
	@Override
	public String setDevOpt(JSONObject devInfo) {
		try {
			// A serial with no device row is ignored and still returns "success"; a missing or
			// non-numeric key in devInfo throws and yields "failed".
			AttDevice attDevice = dao.findUniqueByProperty("devSn", devInfo.getString("SN"));

			if (null != attDevice) {
				// The flag has three characters in the order finger, face, photo, each "1" only
				// when the device reported exactly "1". For example, FingerFunOn=1, FaceFunOn=0,
				// PhotoFunOn=1 gives "101".
				String dataDownFlag = "";
				if ("1".equals(devInfo.getString("FingerFunOn"))) {
					dataDownFlag += "1";
				} else {
					dataDownFlag += "0";
				}
				if ("1".equals(devInfo.getString("FaceFunOn"))) {
					dataDownFlag += "1";
				} else {
					dataDownFlag += "0";
				}
				if ("1".equals(devInfo.getString("PhotoFunOn"))) {
					dataDownFlag += "1";
				} else {
					dataDownFlag += "0";
				}

				attDevice.setDataDownFlag(dataDownFlag);
				attDevice.setDevModel(devInfo.getString("~DeviceName"));
				attDevice.setFwVersion(devInfo.getString("FWVersion"));
				attDevice.setPersonCount(devInfo.getInt("UserCount"));
				attDevice.setFpCount(devInfo.getInt("FPCount"));
				attDevice.setFaceCount(devInfo.getInt("FaceCount"));

				dao.merge(attDevice);

				redis.sadd("ATT_DEVSN_CHANGE", "1");
			}
			return "success";
		} catch (Exception e) {
			logger.info("device get option is failed!");
			return "failed";
		}
	}

	/**
	 * 获取Ids中的sn
	 * 
	 * @param ids
	 *            设备id
	 * @return 设备sn
	 */
	@Override
	public String getSnArrByIds(String ids) {
		// Serials are joined in the order the dao returns the rows, then the trailing comma is
		// cut: ids "3,5" with serials A and B give "A,B," and then "A,B". Ids matching no device
		// are omitted.
		List<AttDevice> attDeviceList = dao.findIn("id", AttCollectionUtils.strArrayToIntArray(ids.split(",")));

		StringBuffer sb = new StringBuffer();
		for (AttDevice dev : attDeviceList) {
			sb.append(dev.getDevSn() + ",");
		}
		sb.replace(sb.length() - 1, sb.length(), "");
		return sb.toString();
	}

	/**
	 * 更改设备的考勤区域
	 * 
	 * @param attDevice
	 *            设备
	 * @param areaId
	 *            考勤区域Id
	 */
	@Override
	public void chargArea(AttDevice attDevice, String areaId) throws Exception {
		if (null != attDevice) {
			// An empty areaId falls back to area id 1, and a null device makes the whole method do
			// nothing.
			if ("".equals(areaId)) {
				areaId = "1";
			}
			List<AttAreaPerson> attAreaPersonList = attAreaPersonBiz.findBy("attArea.id", Integer.parseInt(areaId));
			Set<AttPerson> attPersonList = new HashSet<AttPerson>();
			for (AttAreaPerson attAreaPerson : attAreaPersonList) {
				attPersonList.add(attAreaPerson.getAttPerson());
			}
			AttFileUtils.operation(attDevice.getDevSn(), "start chargArea");
			/********************************************************
			 * 删除资源里所有的人员信息
			 ********************************************************/
			deleteCmd(attDevice.getDevSn());

			/********************************************************
			 * 清空考勤机里面的人员数据
			 ********************************************************/
			String cmd = AttCmdAssembleUtils.clearUserInfoCmd();
			// The clear is sent as an immediate command, while the closing INFO below is queued
			// normally.
			sendDevCmd(attDevice, cmd, true);

			/********************************************************************************
			 * 重新下发新区域里面所有的人员数据
			 ********************************************************************************/
			List<PersCard> persCards = persCardBiz.getAll();
			List<PersBioTemplate> persBioTemplateList = persBioTemplateBiz.getAll();
			attPersonBiz.setPerToDev(attDevice, attPersonList, persCards, persBioTemplateList);

			/********************************************************************************
			 * 设备下发INFO命令
			 ********************************************************************************/
			cmd = "INFO";

			// INFO goes last, after the new area's people have been handed to setPerToDev.
			sendDevCmd(attDevice, cmd, false);
		}
	}

	/**
	 * 获取已启用的考勤机数目
	 * 
	 * @return
	 */
	@Override
	public int getDeviceCount() {
		// Delegates to the license service, which counts devices whose status is true.
		return attDeviceLicenseBiz.getDeviceCount();
	}

	/**
	 * 获取考勤设备通信状态或命令数
	 * 
	 * @param devSn
	 *            设备sn
	 * @param type
	 *            cmdCount-返回命令数;其它-返回状态图标
	 * @return Object
	 */
	@Override
	public Object getAdmsData(Object devSn, String type) {
		try {
			JSONObject devJson = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			// The single serial is wrapped in a one-element array.
			jsonArr.put(devSn);
			devJson.put("sns", jsonArr);

			JSONObject result = PropertiesUtil.sendWebRequest("operate/getAttDeviceInfo", devJson);

			int ret = result.getInt("retValue");
			if (0 == ret) {
				JSONArray dataArr = result.getJSONArray("data");
				// Only the first entry of data is used, because both branches return on the first
				// pass.
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject js = (JSONObject) dataArr.get(i);
					if ("cmdCount".equals(type)) {
						return js.getInt("cmdCount");
					} else {
						return (js.getInt("status") == 1) ? "<img src='(rootPath)/public/images/ico/icon-yes.gif'/>"
								: "<img src='(rootPath)/public/images/ico/icon-no.gif'/>";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a non-zero retValue, an empty data array or an exception: the result is 0 for
		// cmdCount, otherwise the no icon.
		if ("cmdCount".equals(type)) {
			return 0;
		} else {
			return "<img src='(rootPath)/public/images/ico/icon-no.gif'/>";
		}
	}

	/**
	 * 将超过注册类型权限的考勤机关闭
	 * 
	 * @param permitMap
	 *            权限集合
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void updateDevice(Map<String, Object> permitMap) throws Exception {
		// Every device is checked, but only devices with a PUSH_DEV_INFO_ entry can be disabled;
		// devices that never reported keep their status.
		List<AttDevice> attDeviceList = getAll();

		String RegDeviceType = null;

		for (AttDevice attDevice : attDeviceList) {

			if (redis.exists("PUSH_DEV_INFO_" + attDevice.getDevSn())) {

				JSONObject devInfObject = redis.getJson("PUSH_DEV_INFO_" + attDevice.getDevSn());

				if (devInfObject.has("RegDeviceType")) {
					RegDeviceType = devInfObject.getString("RegDeviceType");
					if ("".equals(RegDeviceType)) {
						RegDeviceType = "4";// 空字符串时默认为4
					}
				} else {
					RegDeviceType = "4";// 未上报注册类型时默认为4
				}

				// A disallowed type disables the device remotely and then locally, and the remote
				// result is not examined. An exception stops the loop and propagates to the
				// caller.
				if (permitMap.get(RegDeviceType) == null || "0".equals(permitMap.get(RegDeviceType).toString())) {
					JSONObject devJson = new JSONObject();
					devJson.put(attDevice.getDevSn(), false);

					PropertiesUtil.sendWebRequest("adms/enableOrDisableDev", devJson);
					attDevice.setStatus(false);
					merge(attDevice);
				}

			}

		}

		// ATT_UPDATE_DEVICE is written only after the loop completes, not when an exception ends
		// it early.
		redis.set("ATT_UPDATE_DEVICE", "");
	}

	@Override
	public int getPushDeviceData(Object devSn, String type) throws Exception {
		// Returns the integer stored under type in the device's reported info. It returns -1 when
		// the key is absent, the JSON is null or the field is missing; a non-integer field throws.
		String key = "PUSH_DEV_INFO_" + devSn;
		JSONObject optJson = null;

		if (redis.exists(key)) {
			optJson = redis.getJson(key);
		}

		if (null != optJson) {
			return optJson.has(type) ? optJson.getInt(type) : -1;
		} else {
			return -1;
		}
	}
}
