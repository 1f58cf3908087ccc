package com.zk.common.guard.license.bean;

/** Stand-in for the platform: the licensed modules and their codes. */
public enum Module {

    MODULE_ATT("att");

    private final String code;

    Module(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
