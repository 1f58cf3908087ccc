/*
 * Serializable description of one attendance terminal. It covers identity and firmware versions,
 * network settings, stored template and person counts, online and registration flags,
 * data-transfer settings, command-queue counters, per-log stamps, and the BaseArea it belongs to.
 * Every field is reached only through a plain getter and setter, with no validation, defaults or
 * derived values. Counts, flags and stamps therefore change only when a caller sets them, and they
 * read null until then.
 */
package com.zk.att.entity;

import com.zk.base.entity.BaseArea;

import java.io.Serializable;

/*
 * 考勤设备
 */
public class AttDevice implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Integer key of the device record, separate from devSn.
     */
    private Integer id;//编号
    private String devName;//设备名称
    private String devModel;//设备型号
    /**
     * Serial number held as a String. Nothing in this class enforces uniqueness or format.
     */
    private String devSn;//设备序列号
    /**
     * Short status code stored as given, with no allowed values defined here.
     */
    private Short devStatus;//设备状态
    private String fwVersion;//设备固件版本
    private String fpVersion;//指纹算法版本
    private String faceVersion;//人脸算法版本
    private String ipAddress;//ip地址
    /**
     * Boxed Integer with no range check, so values outside the TCP/UDP port range 0 to 65535 are
     * accepted as they are.
     */
    private Integer commPort;//通信端口
    private String language;//语言
    private String protocol;//协议类型
    /**
     * Kept as a plain String and returned unchanged by its getter.
     */
    private String pushcommkey;//密码
    /**
     * The three counts are boxed Integers that start null. Code that adds or compares them must
     * handle null before unboxing.
     */
    private Integer fpCount;//指纹数
    private Integer personCount;//员工数
    private Integer faceCount;//人脸数
    /**
     * isOnLine and status are two independent Booleans. No code here keeps them in step, so each
     * must be updated on its own.
     */
    private Boolean isOnLine;//是否在线
    private Boolean isRegDevice;//是否注册设备
    /**
     * Update and download flags are free-form Strings, and their content is not parsed here.
     */
    private String updateFlag;//设备更新标志
    private String timeZone;//设备所在时区
    /**
     * Short caps the interval at 32767. The unit is not stated in this class.
     */
    private Short transInterval;//数据传输间隔
    private String transTimes;//数据传输时间
    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean realTime;//是否实时传数
    /**
     * cmdCount is a Short while waitCmdCount is an Integer. Values above 32767 fit only in the
     * latter.
     */
    private Short cmdCount;//命令条数
    private Short searchInterval;//查询指令时间间隔
    private String dataDownFlag;//数据下载标记
    private Boolean status;//设备连接状态
    private Integer waitCmdCount;//等待命令数
    private Integer recordCount;//考勤记录总数
    /**
     * The three stamps are Strings stored as given. Nothing here compares or advances them.
     */
    private String attLogStamp;//考勤日志标记
    private String opLogStamp;//操作日志标记
    private String attPhotoStamp;//考勤图片标记
    /**
     * The only protected field, so subclasses can read or replace the area directly without going
     * through setAttArea.
     */
    protected BaseArea attArea;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public Short getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(Short devStatus) {
        this.devStatus = devStatus;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getFpVersion() {
        return fpVersion;
    }

    public void setFpVersion(String fpVersion) {
        this.fpVersion = fpVersion;
    }

    public String getFaceVersion() {
        return faceVersion;
    }

    public void setFaceVersion(String faceVersion) {
        this.faceVersion = faceVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getCommPort() {
        return commPort;
    }

    public void setCommPort(Integer commPort) {
        this.commPort = commPort;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPushcommkey() {
        return pushcommkey;
    }

    public void setPushcommkey(String pushcommkey) {
        this.pushcommkey = pushcommkey;
    }

    public Integer getFpCount() {
        return fpCount;
    }

    public void setFpCount(Integer fpCount) {
        this.fpCount = fpCount;
    }

    public Integer getPersonCount() {
        return personCount;
    }

    public void setPersonCount(Integer personCount) {
        this.personCount = personCount;
    }

    public Integer getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(Integer faceCount) {
        this.faceCount = faceCount;
    }

    /**
     * The getter is named getIsOnLine on a field named isOnLine. JavaBeans introspection therefore
     * exposes the property as isOnLine, and the same holds for getIsRegDevice.
     */
    public Boolean getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(Boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    public Boolean getIsRegDevice() {
        return isRegDevice;
    }

    public void setIsRegDevice(Boolean isRegDevice) {
        this.isRegDevice = isRegDevice;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Short getTransInterval() {
        return transInterval;
    }

    public void setTransInterval(Short transInterval) {
        this.transInterval = transInterval;
    }

    public String getTransTimes() {
        return transTimes;
    }

    public void setTransTimes(String transTimes) {
        this.transTimes = transTimes;
    }

    public Boolean getRealTime() {
        return realTime;
    }

    public void setRealTime(Boolean realTime) {
        this.realTime = realTime;
    }

    public Short getCmdCount() {
        return cmdCount;
    }

    public void setCmdCount(Short cmdCount) {
        this.cmdCount = cmdCount;
    }

    public Short getSearchInterval() {
        return searchInterval;
    }

    public void setSearchInterval(Short searchInterval) {
        this.searchInterval = searchInterval;
    }

    public String getDataDownFlag() {
        return dataDownFlag;
    }

    public void setDataDownFlag(String dataDownFlag) {
        this.dataDownFlag = dataDownFlag;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getWaitCmdCount() {
        return waitCmdCount;
    }

    public void setWaitCmdCount(Integer waitCmdCount) {
        this.waitCmdCount = waitCmdCount;
    }

    public Integer getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(Integer recordCount) {
        this.recordCount = recordCount;
    }

    public String getAttLogStamp() {
        return attLogStamp;
    }

    public void setAttLogStamp(String attLogStamp) {
        this.attLogStamp = attLogStamp;
    }

    public String getOpLogStamp() {
        return opLogStamp;
    }

    public void setOpLogStamp(String opLogStamp) {
        this.opLogStamp = opLogStamp;
    }

    public String getAttPhotoStamp() {
        return attPhotoStamp;
    }

    public void setAttPhotoStamp(String attPhotoStamp) {
        this.attPhotoStamp = attPhotoStamp;
    }

    public BaseArea getAttArea() {
        return attArea;
    }

    public void setAttArea(BaseArea attArea) {
        this.attArea = attArea;
    }
}
