/*
 * Serves the device list page. It edits a device's name and area, deletes devices, checks that a
 * serial number, name or IP is free, enables or disables devices, queues device commands and
 * supplies list column values. Each request method passes the selected ids or parameters to the
 * device biz and writes the inherited retStr and msgStr to the response, mostly through
 * writeResult, then returns null. The bean is prototype-scoped, so the per-request fields it
 * inherits are not shared between requests.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.entity.AttDevice;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Redis;
import com.zk.common.web.CrudAction;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 考勤设备Action: 设备由设备通信服务器注册,这里修改名称和区域、启用禁用及下发设备操作
 */
@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AttDeviceAction extends CrudAction<AttDevice, IAttDeviceBiz> {

    @Override
    @LogRequest(requestParams = "entity.devName")
    public String edit() {
        // Only the name and area are copied from the submitted entity onto the stored device; any
        // other submitted field is ignored.
        AttDevice attDevice = biz.get(entity.getId());
        attDevice.setDevName(entity.getDevName());
        // Computed before setAttArea, because afterwards both sides hold the same area and the
        // change would never be seen.
        boolean areaChanged = !entity.getAttArea().getId().equals(attDevice.getAttArea().getId());
        attDevice.setAttArea(entity.getAttArea());
        // The new name and area are saved before the area's persons are reassigned. If that step
        // fails, the device stays in the new area while the response reports failure.
        biz.merge(attDevice);
        if (areaChanged) {
            // 区域变更:清空设备人员并下发新区域的人员
            Redis.getInstance().sadd("ATT_DEVSN_CHANGE", "1");
            try {
                biz.chargArea(attDevice, entity.getAttArea().getId().toString());
            } catch (Exception e) {
                logger.error("Reassigning persons to new area failed for device " + attDevice.getId(), e);
                return writeResult(false);
            }
        }
        return writeResult(true);
    }

    @Override
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttDevice", entityFields = {"devSn", "devName"}))
    public String del() {
        return writeResult(biz.deleteDevBySns(biz.getSnArrByIds(ids)));
    }

    public void isExistsDevSn() {
        String devSn = request.getParameter("devSn");
        // The request parameter holds the value to compare against. When the submitted value
        // equals it, no lookup is made and isExist keeps its inherited value; otherwise isExist
        // becomes the negation of the biz lookup.
        if (!entity.getDevSn().equals(devSn)) {
            isExist = !biz.isExistsDevSn(entity.getDevSn());
        }
        writerRetResult(isExist);
    }

    public void isExistsName() {
        String devName = request.getParameter("devName");
        if (!entity.getDevName().equals(devName)) {
            isExist = !biz.isExistsName(entity.getDevName());
        }
        writerRetResult(isExist);
    }

    public void isExistsIp() {
        String ipAddress = request.getParameter("ipAddress");
        if (!entity.getIpAddress().equals(ipAddress)) {
            isExist = !biz.isExistsIp(entity.getIpAddress());
        }
        writerRetResult(isExist);
    }

    /** 启用(isEnable=true)或禁用设备: 1-设备未连接过服务器或服务器拒绝;3-注册类型无许可 */
    public String enableOrDisableDev() throws Exception {
        // Any parameter other than "true" (ignoring case), including a missing one, counts as
        // false. Every device is tried even after a failure, and each failure overwrites the code
        // and message, so the response shows the last failing device. Other return codes leave
        // them unchanged.
        boolean isEnable = Boolean.parseBoolean(request.getParameter("isEnable"));
        Boolean isRegDevice = Boolean.valueOf(request.getParameter("isRegDevice"));
        for (Integer devId : idsArr) {
            int ret = biz.enableOrDisableDev(isEnable, devId, isRegDevice);
            if (ret == 1) {
                retStr = "400";
                msgStr = PageUtil.i18n("${att_device_notConnected}");
            } else if (ret == 3) {
                retStr = "500";
                msgStr = PageUtil.i18n("${att_device_regDeviceTypeNotLicensed}");
            }
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String syncDev() {
        return writeResult(biz.syncDev(ids));
    }

    public String verify() {
        return writeResult(biz.verify(ids, request.getParameter("startTime"), request.getParameter("endTime")));
    }

    public String reUpload() {
        return writeResult(biz.reUpload(ids, request.getParameter("isUploadAttLog"),
                request.getParameter("isUploadOperLog"), request.getParameter("isUploadAttPhoto")));
    }

    public String deleteCmd() {
        return writeResult(biz.deleteCmd(biz.getSnArrByIds(ids)));
    }

    public String addSms() {
        return writeResult(biz.addSms(ids, request.getParameter("tag"), request.getParameter("startTime"),
                request.getParameter("msg"), request.getParameter("min"), null));
    }

    public String clearAttPic() throws Exception {
        // JSONObject.put can throw a checked JSONException, hence throws Exception. Only the valid
        // serial numbers among the selected devices are sent.
        return writeResult(biz.clearAttPic(new JSONObject().put("sns", biz.getValidSn(biz.getSnArrByIds(ids)))));
    }

    public String clearAttLog() throws Exception {
        return writeResult(biz.clearAttLog(new JSONObject().put("sns", biz.getValidSn(biz.getSnArrByIds(ids)))));
    }

    public String reboot() {
        return writeResult(biz.reboot(biz.getSnArrByIds(ids)));
    }

    public String getDevOpt() {
        return writeResult(biz.getDevOpt(biz.getSnArrByIds(ids)));
    }

    /** 列表列: 设备通信状态图标,或type为cmdCount时的命令数 */
    public Object getAdmsData(Object devSn, String type) {
        return biz.getAdmsData(devSn, type);
    }

    /** 列表列: 设备推送的数量(type: UserCount, FPCount, FaceCount) */
    public int getPushDeviceData(Object devSn, String type) throws Exception {
        return biz.getPushDeviceData(devSn, type);
    }

    /**
     * On success, retStr and msgStr keep what they already hold; on failure they become 400 and
     * the localized common failure message. Returning null means Struts renders no view, as the
     * response is written directly.
     */
    private String writeResult(boolean success) {
        if (!success) {
            retStr = "400";
            msgStr = PageUtil.i18n("${common_op_failed}");
        }
        writerRetResult(retStr, msgStr);
        return null;
    }
}
