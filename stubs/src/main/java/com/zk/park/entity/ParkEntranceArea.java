package com.zk.park.entity;

/** Stand-in for the parking module: an entrance area (table park_entrance_area). */
public class ParkEntranceArea {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
