package com.zk.common.guard.license.bean;

/** Stand-in for the platform: the modules whose licensed counts are reported. */
public enum SystemModule {
    ATT, ACCESSCONTROLDOOR, PARKINGLPRCAMERA
}
