package com.zk.auth.util;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;

/**
 * Stand-in for the platform: the signed-in user and its department permissions. There is no
 * sign-in: the current user is the AuthUser named by the setting system.currentUser (created at
 * start by PlatformDataInit).
 */
public class AuthPermUtil {

    public static AuthUser getCurrentUser() {
        String username = PropertiesUtil.getValue("system.currentUser");
        AuthUser user = ApplicationContextUtil.getBean(IAuthUserBiz.class).findUniqueBy("username", username);
        if (user == null) {
            throw new IllegalStateException("no user named " + username);
        }
        return user;
    }

    public static String getUsername() {
        return getCurrentUser().getUsername();
    }

    /**
     * An HQL condition restricting alias (a PersDepartment path such as "e" or " e.dept") to the
     * current user's departments: "" for a superuser, else " and &lt;alias&gt;.id in (...)". The
     * entity class is not needed here.
     */
    public static String getFilterHqlByUser(Class<?> entityClass, String alias) {
        AuthUser user = getCurrentUser();
        if (Boolean.TRUE.equals(user.getIsSuperuser())) {
            return "";
        }
        return " and " + alias.trim() + ".id in (select pd.id from PersDepartment pd join pd.authUserSet au"
                + " where au.id = " + user.getId().intValue() + ")";
    }
}
