package com.zk.common.auth;

import com.zk.auth.entity.AuthUser;

/** Stand-in for the platform: who is signed in. */
public interface IAuthInfo {

    AuthUser getCurrentUser();
}
