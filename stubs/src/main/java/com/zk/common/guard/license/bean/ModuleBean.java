package com.zk.common.guard.license.bean;

/** Stand-in for the platform: the licence of one module (the licence stand-in never gives one). */
public class ModuleBean {
}
