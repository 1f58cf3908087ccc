package com.zk.park.entity;

import java.util.Date;

/**
 * Stand-in for the parking module: a vehicle entry (table park_recordin) or exit (table
 * park_recordout) of a person at a device.
 */
public class ParkRecord {

    private Integer id;
    private Integer deviceId;
    private Integer personId;
    private Date parkTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getPersonId() {
        return personId;
    }

    public void setPersonId(Integer personId) {
        this.personId = personId;
    }

    public Date getParkTime() {
        return parkTime;
    }

    public void setParkTime(Date parkTime) {
        this.parkTime = parkTime;
    }
}
