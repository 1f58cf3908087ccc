package com.zk.bll.bean;

import java.io.Serializable;

/** Stand-in for the platform: a biometric template as passed between modules; no member is used. */
public class BioTemplateBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
