package com.zk.acc.entity;

/** Stand-in for the access-control module: a door (table acc_door). */
public class AccDoor {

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
