package com.zk.bll.entity;

import com.zk.base.entity.BaseArea;

import java.io.Serializable;

/**
 * Stand-in for the platform: a device of another module (the access-control module's devices are
 * read as these); A, O and V are its auxiliary-input, option and verify-mode types.
 */
public class Device<A, O, V> implements Serializable {

    private static final long serialVersionUID = 1L;
    private BaseArea baseArea;

    public BaseArea getBaseArea() {
        return baseArea;
    }

    public void setBaseArea(BaseArea baseArea) {
        this.baseArea = baseArea;
    }
}
