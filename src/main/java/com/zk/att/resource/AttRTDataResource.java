/*
 * Serves two POST endpoints under /att for attendance devices. setDevInfo registers or refreshes a
 * device by serial number after a license-capacity check. It saves a new AttDevice through
 * autoRegister or updates the stored one through handRegister, then replies with the device's
 * transfer settings, or defaults when none was stored yet. setDevOpt passes option data to the
 * device business layer. Both return JSON text and turn any exception into a fixed error retValue.
 */
package com.zk.att.resource;

import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.entity.AttDevice;
import com.zk.att.util.AttConstantUtils;
import com.zk.base.entity.BaseArea;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.license.bean.Module;
import com.zk.common.util.Redis;

import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Path("/att")
public class AttRTDataResource {
	/**
	 * Redis client obtained once for the class; setDevInfo writes the serial sets and count hash
	 * through it.
	 */
	public static Redis redis = Redis.getInstance();
	private Logger logger=Logger.getLogger((this.getClass()));
	
	/**
	 * Provides device lookup, counting, save, merge and option handling; it is injected by Spring,
	 * so the class works only as a managed bean.
	 */
	@Autowired
	private IAttDeviceBiz attDeviceBiz;
	
//     获取设备注册认证信息
	@Path("/setDevInfo")
	@POST
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setDevInfo(JSONObject devInfo){
		// Filled only on the success path; every failure returns a literal JSON string instead.
		JSONObject resultsJson = new JSONObject();
		// Read before the try block, so an exception here escapes the error reply below; a null
		// map selects the check that ignores device type.
		Map<String, Object> permitMap=LicenseCheckUtil.getDeviceRegisterType(LicenseCheckUtil.LicenseModule.ATT);
		try {
				// getString throws when a key is absent, so SN, IPAddress, CommType and the three
				// stamps are required; a missing one ends in the generic error reply.
				String devSn = devInfo.getString("SN"); 
				String ipAddress = devInfo.getString("IPAddress");
				String protocol = devInfo.getString("CommType"); 
				String attLogStamp = devInfo.getString("ATTLOGStamp"); 
				String opLogStamp = devInfo.getString("OPERLOGStamp"); 
				String attPhotoStamp = devInfo.getString("ATTPHOTOStamp"); 
				// Optional fields: an absent or empty RegDeviceType becomes "4", and empty
				// versions are defaulted later when the device is saved.
				String RegDeviceType= devInfo.has("RegDeviceType") ? devInfo.getString("RegDeviceType"):"4"; 	
				String FPVersion= devInfo.has("FPVersion") ? devInfo.getString("FPVersion"):"";
				String FaceVersion= devInfo.has("FaceVersion") ? devInfo.getString("FaceVersion"):"";
				if("".equals(RegDeviceType)){
					RegDeviceType="4";
				}
				// Null for a serial never registered, which picks autoRegister over handRegister
				// and defaults over stored values in the reply.
				AttDevice attDevice = (AttDevice) this.attDeviceBiz.findUniqueByProperty("devSn",devSn);
				Module moduleCode = Module.MODULE_ATT;
				int licensePoints = LicenseUtil.getLicenseContext().getControlCount(moduleCode.getCode()); //获取单独模块的设备授权数
				int enableCount = this.attDeviceBiz.getDeviceCount(); 												//获取启用的设备数
				Boolean devSnStats = false;
				if (null == permitMap) {
					// 为null时，说明没有按设备类型授权
					if (null != attDevice && attDevice.getStatus()) {
						// An enabled device is already inside enableCount, so it is taken out to
						// re-register without counting against itself: 5 points with 5 enabled
						// including this one gives 4, which passes.
						enableCount = enableCount - 1;
					}
							// A new device with 5 points and 5 enabled sees 5 >= 5 and is refused.
							if(enableCount >= licensePoints){
//								没有按设备类型注册,超过设备上限数，直接返回失败
								return "{\"retValue\":\"add att Device error by licensePoints\"}";
							}else{
								devSnStats=true;
							}
				}else{
//				    有注册的设备类型，判断RegDeviceType是否支持,不支持,直接返回失败
					if(permitMap.get(RegDeviceType) == null || "0".equals(permitMap.get(RegDeviceType).toString()) ){
						return "{\"retValue\":\"add att Device error by RegDeviceType\"}";
					}
//					注册类型支持，启用的设备数超过上限，返回失败
					if (null != attDevice && attDevice.getStatus()) {
						enableCount = enableCount - 1;
					}
							if(enableCount >= licensePoints){
								return "{\"retValue\":\"add att Device error by licensePoints and adopt RegDeviceType\"}";
							}else{
								devSnStats=true;
							}
				}
				if(devSnStats){
					if(null == attDevice){
						// 未注册
						autoRegister(devSn, ipAddress, protocol, attLogStamp, opLogStamp, attPhotoStamp,FPVersion,FaceVersion);
						resultsJson.put("Stamp", 9999);
						this.redis.setValueToHash("ATT_DEVSN_COUNT", devSn, "1");   //未注册设备，添加人员时是否刷新设备
					}else{
						// 已注册
						handRegister(ipAddress, protocol,FPVersion,FaceVersion,attDevice);
					}
				}
				// PUSH协议登记后返回参数为9999,表示从头推送数据
				resultsJson.put("ATTLOGStamp", null == attDevice ? 9999 : attDevice.getAttLogStamp());
				resultsJson.put("OPERLOGStamp", null == attDevice ? 9999 : attDevice.getOpLogStamp());
				resultsJson.put("ATTPHOTOStamp", null == attDevice ? 9999 : attDevice.getAttPhotoStamp());
				resultsJson.put("TransTimes", null == attDevice ? "00:00;14:05" : attDevice.getTransTimes());
				resultsJson.put("TransInterval", null == attDevice ? AttConstantUtils.Device.ATT_TRANS_INTERVAL : attDevice.getTransInterval());
				resultsJson.put("TransFlag", null == attDevice ? "1111101011" : attDevice.getUpdateFlag());
				resultsJson.put("TimeZone", null == attDevice ? "8" : attDevice.getTimeZone());
				resultsJson.put("Realtime", null == attDevice ? AttConstantUtils.Device.ATT_IS_REALTIME : (attDevice.getRealTime() ? 1 : 0));
				resultsJson.put("Encrypt", null == attDevice ? AttConstantUtils.Device.ATT_IS_ENCRYPT : AttConstantUtils.Device.ATT_IS_ENCRYPT);
				resultsJson.put("enable", null == attDevice ? false : attDevice.getStatus());
				resultsJson.put("retValue", "success");
				resultsJson.put("BIODATAStamp", 0);
				// Adds the serial to a Redis set and a "1" marker to the change set, which as a
				// set holds that marker only once.
				this.redis.sadd("ATT_DEVSN", new String[] {devSn});
				this.redis.sadd("ATT_DEVSN_CHANGE", new String[] {"1"});
			
		} catch (Exception e) {
			logger.error("attRtResource error",e);
			return "{\"retValue\":\"add att Device error\"}";
		}
		return resultsJson.toString();
	}	
	/**
	 * New devices are named after their serial, placed in area 1 and stored with status false from
	 * ATT_DEVICE_STATUS, plus the other constant defaults.
	 */
	private void autoRegister(String devSn, String ipAddress, String protocol, String attLogStamp, String opLogStamp, String attPhotoStamp,String FPVersion,String FaceVersion) {
		AttDevice attDevice = new AttDevice();
		attDevice.setDevSn(devSn);
		attDevice.setDevName(devSn);
		attDevice.setIpAddress(ipAddress);
		attDevice.setProtocol(protocol);
		attDevice.setAttLogStamp(attLogStamp);
		attDevice.setOpLogStamp(opLogStamp);
		attDevice.setAttPhotoStamp(attPhotoStamp);
		attDevice.setStatus(AttConstantUtils.Device.ATT_DEVICE_STATUS);
		attDevice.setAttArea(new BaseArea(1, "1", "", ""));
		attDevice.setCommPort(AttConstantUtils.Device.ATT_COMM_PORT);
		attDevice.setTimeZone(AttConstantUtils.Device.ATT_TIME_ZONE);
		attDevice.setIsRegDevice(AttConstantUtils.Device.ATT_IS_REGDEVICE);
		attDevice.setUpdateFlag(AttConstantUtils.Device.ATT_UPDATE_FLAG);
		attDevice.setDataDownFlag(AttConstantUtils.Device.ATT_DOWN_FLAG);
		attDevice.setTransInterval(AttConstantUtils.Device.ATT_TRANS_INTERVAL);
		attDevice.setTransTimes(AttConstantUtils.Device.ATT_TRANS_TIMES);
		attDevice.setRealTime(AttConstantUtils.Device.ATT_REAL_TIME);
		attDevice.setCmdCount(AttConstantUtils.Device.ATT_CMD_COUNT);
		attDevice.setSearchInterval(AttConstantUtils.Device.ATT_SEARCH_INTERVAL);
		attDevice.setFpVersion("".equals(FPVersion)?"10":FPVersion); //默认10
		attDevice.setFaceVersion("".equals(FaceVersion)?"7":FaceVersion); //默认7
		this.attDeviceBiz.save(attDevice);
	}
	/**
	 * Changes only address, port, protocol and template versions before merging; stamps, status
	 * and area keep their stored values.
	 */
	private void handRegister(String ipAddress, String protocol,String FPVersion,String FaceVersion, AttDevice attDevice) {
		attDevice.setIpAddress(ipAddress);
		attDevice.setCommPort(AttConstantUtils.Device.ATT_COMM_PORT);
		attDevice.setProtocol(protocol);
		attDevice.setFpVersion("".equals(FPVersion)?"10":FPVersion); //默认10
		attDevice.setFaceVersion("".equals(FaceVersion)?"7":FaceVersion); //默认7
		this.attDeviceBiz.merge(attDevice);
	}

	
//     获取设备相关操作
	@Path("/setDevOpt")
	@POST
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setDevOpt(JSONObject devInfo){
		JSONObject resultsJson = new JSONObject();
		try {
				// The business layer's text becomes retValue; exceptions here yield a fixed error
				// without logging.
				String ret = this.attDeviceBiz.setDevOpt(devInfo);
				resultsJson.put("retValue", ret);
					
			} catch (Exception e) {
			return "{\"retValue\":\"upd att Device Option error\"}";
		}
		return resultsJson.toString();
		
	}	
}
