/*
 * Describes one attendance point, holding its name, the device behind it (by id, serial number,
 * name and module code), the area it sits in and a status. Device and area details are stored as
 * plain values beside their ids, so nothing here keeps them in step with the device or area they
 * came from. The accessors are plain, with no checks.
 */
package com.zk.att.entity;

import java.io.Serializable;

/* 考勤点*/
public class AttPoint implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String pointName;//考勤点名称
    private Integer deviceId;//设备id(门或通道)
    private String deviceSn;//设备序列号
    private String deviceName;//设备名称
    /**
     * Module codes are text, like the codes in AttAutoExport, so compare them with equals.
     */
    private String deviceModule;//设备模块,0/门禁,1/停车场
    private Integer areaId;//区域id
    private String areaName;//区域名称
    /**
     * An Integer status whose codes are not listed here; it is null until set.
     */
    private Integer status;//状态

    public AttPoint() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModule() {
        return deviceModule;
    }

    public void setDeviceModule(String deviceModule) {
        this.deviceModule = deviceModule;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
