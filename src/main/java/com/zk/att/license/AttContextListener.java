/*
 * Runs one background thread, started when the Spring context creates this bean, that polls Redis
 * about once a second for data uploaded by attendance devices and hands it to the person,
 * transaction and device business services. Known devices are cached in a static map from serial
 * number to an array of area, data-down flag, registration flag, face version and status. The map
 * is rebuilt from the database whenever Redis lists a serial the map lacks or the change set holds
 * "1". For each serial in the Redis device set, user info, attendance logs and failed logs are
 * processed only for cached devices, while photos, log verification and the license-based device
 * update run for every serial. destroy() sets the stop flag and interrupts the thread to end the
 * loop.
 */
package com.zk.att.license;

import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.entity.AttDevice;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttFileUtils;
import com.zk.base.entity.BaseArea;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.Redis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy(false)
public class AttContextListener {

    private Logger logger = Logger.getLogger(getClass());

    private static final String QUERY_USER_INFO_KEY = "ADMS_UPLOAD_DATA_ATT_";

    /**
     * Evaluates to "RT_LOGS_ATT_"; like the other prefixes it is completed by appending a device
     * serial number.
     */
    private static final String QUERY_ATT_LOG_KEY = "RT_LOGS_" + "att".toUpperCase() + "_";

    private static final String QUERY_ATT_PHOTO_KEY = "ADMS_PHOTO_ATT_";

    private static final String ATT_ERROR_LOG_KEY = "ATT_ERROR_LOG_";

    private static Redis redis = Redis.getInstance();

    /**
     * Serial number to {area, data-down flag, registration flag, face version, status}; indexes 0
     * to 4 are read by position elsewhere in this class, so the order built in getAttDeviceList
     * must stay as it is. Null until the first pass loads it.
     */
    private static Map<String,Object[]> attDeviceInfoMap = null;

	private static Map<String, Object> permitMapInfo = null;

    @Autowired
    private IAttDeviceBiz attDeviceBiz;

    @Autowired
    private IAttPersonBiz attPersonBiz;

    @Autowired
    private IAttTransactionBiz attTransactionBiz;

    /**
     * Volatile because destroy() writes it on the container's thread while the worker thread reads
     * it.
     */
    private volatile boolean stopped = false;

    private Thread attDataThread;

    @PostConstruct
    public void init(){

        // 后台线程循环处理各设备上传到redis的数据
        attDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped){
                    Set<String> devSnSet = null;

                    Set<String> stampSet = null;

                    try{

                        // Reload when Redis holds a serial the cache does not know, such as a
                        // device added since the last load; one unknown serial is enough, hence
                        // the break.
                        if(null != attDeviceInfoMap) {

                            devSnSet = redis.smembers("ATT_DEVSN");

                            for (String devSn : devSnSet) {

                                if (!attDeviceInfoMap.containsKey(devSn)) {

                                    devSnSet = getAttDeviceList();

                                    break;
                                }
                            }

                        }else{

                            devSnSet = getAttDeviceList();
                        }


                        // Any member equal to "1" forces a reload; the key is deleted inside the
                        // loop, so the change marker is consumed by this pass whatever it held.
                        stampSet = redis.smembers("ATT_DEVSN_CHANGE");

                        for (String stamp : stampSet) {

                            if (stamp.equals("1")){

                                devSnSet = getAttDeviceList();
                            }
                            redis.del("ATT_DEVSN_CHANGE");
                        }



                        // Serials present in Redis but not in the cache still reach the photo,
                        // verify and update steps below; updateDevice does not use the serial, so
                        // it runs once per serial on each pass.
                        for (String devSn : devSnSet) {
                            if (attDeviceInfoMap.containsKey(devSn)) {
                                saveUserInfo(devSn);
                                saveAttLog(devSn);
                                saveErrorAttLog(devSn);
                            }
                            saveAttPhoto(devSn);
                            verifyAttLog(devSn);
                            updateDevice();
                        }

                        Thread.sleep(1000);
                    }catch (Exception e){
                        // destroy() interrupts the thread, usually during a sleep, so an exception
                        // seen after the stop flag is set ends the loop instead of being logged.
                        if (stopped) {
                            break;
                        }
                        logger.error("att deal data error",e);
                        // Any other failure pauses the loop for ten seconds before the next pass,
                        // instead of the normal one second.
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e1) {
                            logger.error("att deal data error",e1);
                        }
                    }
                }
            }
        },"attDataThred");
        attDataThread.start();

    }

    @PreDestroy
    private void destroy() {
        stopped = true;
        if (null != attDataThread) {
            attDataThread.interrupt();
        }
    }

    /**
     * 解析与保存考勤人员
     * @param devSn 设备序列号
     * @throws JSONException
     * @throws IOException
     * @throws Exception
     */
    private void saveUserInfo(String devSn) throws JSONException, IOException, Exception{

        String userInfoKey = QUERY_USER_INFO_KEY + devSn;

        if (redis.exists(userInfoKey)) {

            List<String> userInfoList = new ArrayList<>(1000);

            userInfoList = redis.lrange(userInfoKey, 0, 1000);

            if (null != userInfoList) {

                Object[] attDeviceInfoArray = attDeviceInfoMap.get(devSn);

                // Index 2 is the registration flag and index 0 the area; user data is processed
                // only if that flag is true and the device's PUSH_DEV_INFO JSON has enabled set to
                // true.
                if((Boolean)attDeviceInfoArray[2] && (Boolean)redis.getJson("PUSH_DEV_INFO_" + devSn).get("enabled")) {

                    Object compareAttAreaId = null;

                    BaseArea attArea = (BaseArea) attDeviceInfoArray[0];

                    Object currentAttAreaId = attArea.getId();

					List<String[]> attDevInfoList = new ArrayList<>(attDeviceInfoMap.size());

					// Collects the other cached devices in the same area as {serial, data-down
					// flag, face version, status}; for example, with A and B in area 1 and C in
					// area 2, an upload from A yields only B.
					for (Map.Entry<String, Object[]> entry : attDeviceInfoMap.entrySet()) {

						compareAttAreaId = AttCollectionUtils.getValueByKey(entry.getValue()[0], "id");

						if (currentAttAreaId.equals(compareAttAreaId) && !devSn.equals(entry.getKey())) {

							attDevInfoList.add(new String[]{entry.getKey(), String.valueOf(entry.getValue()[1]),
                                    String.valueOf(entry.getValue()[3]), entry.getValue()[4].toString()});
						}
					}

                    attPersonBiz.analyAndSaveUser(devSn, userInfoKey, userInfoList, attDevInfoList, attArea);

                } else {

                    // When the device is unregistered or push is disabled, the pending user data
                    // is deleted without being processed.
                    redis.del(userInfoKey);
                }
            }

            userInfoList = null;
        }
        userInfoKey = null;
    }

    /**
     * 保存考勤记录
     * @param devSn 设备序列号
     * @throws Exception
     * @throws IOException
     */
    private void saveAttLog(String devSn) throws Exception, IOException {

        String attLogKey = QUERY_ATT_LOG_KEY + devSn;

        if(redis.exists(attLogKey)){

            List<String> attLogList = new ArrayList<>(300);

            attLogList = redis.lrange(attLogKey,0,300);

            if(null != attLogList){

                AttFileUtils.operation(devSn, "get data：" + attLogList);

                BaseArea attArea = (BaseArea) attDeviceInfoMap.get(devSn)[0];


                // The key is passed along with the batch; this method never removes the entries it
                // read.
                attTransactionBiz.batchAttLog(devSn, attLogKey, attLogList, attArea);
                attArea =null;
            }
            attLogList = null;
        }
        attLogKey = null;
    }

    /**
     * 保存失败的考勤记录
     * 
     * @param devSn
     *            设备序列号
     * @throws Exception
     * @throws IOException
     */
    private void saveErrorAttLog(String devSn) throws Exception, IOException {

        String attErrorLogKey = ATT_ERROR_LOG_KEY + devSn;

        if (redis.exists(attErrorLogKey)) {

            List<String> attLogList = new ArrayList<>(300);

            attLogList = redis.lrange(attErrorLogKey, 0, 300);

            if (null != attLogList) {

                AttFileUtils.operation(devSn, "get saveError data：" + attLogList);

                BaseArea attArea = (BaseArea) attDeviceInfoMap.get(devSn)[0];

                for (String attLog : attLogList) {

                    // Each stored entry is split on "#", and the text after the first "#" (up to
                    // any second one) holds newline-separated records; for example, "x#r1\nr2"
                    // yields r1 and r2.
                    String[] attLogDataArray = attLog.split("#")[1].split("\n");

                    for (String attLogData : attLogDataArray) {

                        attTransactionBiz.disassemblyAttLogData(devSn, attLogData, attArea);

                    }
                    // An entry is removed only after all its records were handed over, so if a
                    // record throws, the entry stays in the list for the next pass.
                    redis.lrem(attErrorLogKey, 1, attLog);
                }
                attArea = null;
            }
            attLogList = null;
        }
        attErrorLogKey = null;
    }

    /**
     * 保存设备上传的人员头像
     *
     * @param devSn 设备序列号
     * @throws Exception
     */
    private void saveAttPhoto(String devSn) throws Exception{

        String attPhotoKey = QUERY_ATT_PHOTO_KEY + devSn;

        if(redis.exists(attPhotoKey)){

            List<String> attPhotoList = new ArrayList<>(100);

            attPhotoList = redis.lrange(attPhotoKey, 0, 100);

            if(null != attPhotoList){

                // Unlike the other savers, this one runs for every serial, whether cached or not.
                attPersonBiz.analyAndSaveAttPhoto(attPhotoKey, attPhotoList);
            }

            attPhotoList = null;
        }

        attPhotoKey = null;
    }

    /**
     * 校验设备考勤信息同步情况
     *
     * @param devSn 设备序列号
     */
    private void verifyAttLog(String devSn){

        String orderKey = "ATT_LOG_VERIFY_SUM_" + devSn;

        if(redis.exists(orderKey)){

            attTransactionBiz.manageOrder(orderKey, redis.get(orderKey));
        }

        orderKey  = null;
    }

    /**
     * 更新设备注册信息
     * @throws Exception
     */
    private void updateDevice() throws Exception {

        String deviceKey = "ATT_UPDATE_DEVICE";

        // permitMapInfo holds the previous map: the first non-null map seeds it, a changed map
        // triggers an immediate device update, and an unchanged one triggers an update only while
        // ATT_UPDATE_DEVICE is absent.
        Map<String, Object> permitMap = LicenseCheckUtil.getDeviceRegisterType(LicenseCheckUtil.LicenseModule.ATT);

		if(null == permitMapInfo && null != permitMap){

			permitMapInfo = permitMap;
		}

        if(null != permitMap) {

			if (permitMapInfo.equals(permitMap)) {

				if (!redis.exists(deviceKey)) {

					attDeviceBiz.updateDevice(permitMap);

					permitMapInfo = permitMap;
				}
			} else {

				permitMapInfo = permitMap;

				attDeviceBiz.updateDevice(permitMap);
			}
        }else{

            // With no permit map, the ATT_UPDATE_DEVICE marker is cleared, so a later unchanged
            // map will trigger an update again.
            if(redis.exists(deviceKey))
                redis.del(deviceKey);
        }
    }

    /**
     * 获取所有考勤设备信息并缓存至redis
     */
    public Set<String> getAttDeviceList(){

        // Builds a fresh map from every device in the database; devices removed from the database
        // drop out of the cache, but their serials are never removed from the ATT_DEVSN set here.
        attDeviceInfoMap = null;

        attDeviceInfoMap = new ConcurrentHashMap<>();

        List<AttDevice> attDeviceList = attDeviceBiz.getAll();

        for(AttDevice attDevice : attDeviceList){

            attDeviceInfoMap.put(attDevice.getDevSn(), new Object[]{attDevice.getAttArea(),
                    attDevice.getDataDownFlag(), attDevice.getIsRegDevice(), attDevice.getFaceVersion(), attDevice.getStatus()});

            redis.sadd("ATT_DEVSN",attDevice.getDevSn());
        }

        try {

            AttFileUtils.operation("deviceList", "--------->" + attDeviceInfoMap.toString());

        } catch (IOException e) {

            logger.error("Thred Write Error");
        }

        // The returned set can contain serials added to ATT_DEVSN elsewhere, and those are then
        // absent from the cache.
        return redis.smembers("ATT_DEVSN");
    }
}
