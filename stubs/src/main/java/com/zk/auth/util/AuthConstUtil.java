package com.zk.auth.util;

/** Stand-in for the platform: auth constants (biometric types as stored in pers_biotemplate.bio_type). */
public class AuthConstUtil {

    public static final Short FP_BIO_TYPE = 1;
    public static final Short FACE_BIO_TYPE = 2;
}
