package com.zk.common.auth;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;

import org.springframework.stereotype.Component;

/** Stand-in for the platform: the IAuthInfo bean; the current user is AuthPermUtil's. */
@Component
public class AuthInfo implements IAuthInfo {

    public AuthUser getCurrentUser() {
        return AuthPermUtil.getCurrentUser();
    }
}
