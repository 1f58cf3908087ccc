package com.zk.bll.entity;

import java.io.Serializable;

/** Stand-in for the platform: a type argument of Device; no member is used. */
public class DeviceVerifyMode<T> implements Serializable {

    private static final long serialVersionUID = 1L;
}
