package com.zk.park.entity;

/**
 * Stand-in for the parking module: a camera/channel device (table park_device) of an entrance
 * area; channelState 1 or 3 is an entry, 2 or 4 an exit.
 */
public class ParkDevice {

    private Integer id;
    private String devName;
    private String ipAddress;
    private Integer status;
    private Integer channelState;
    private ParkEntranceArea entranceArea;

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

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getChannelState() {
        return channelState;
    }

    public void setChannelState(Integer channelState) {
        this.channelState = channelState;
    }

    public ParkEntranceArea getEntranceArea() {
        return entranceArea;
    }

    public void setEntranceArea(ParkEntranceArea entranceArea) {
        this.entranceArea = entranceArea;
    }
}
