package com.zk.common.guard.auth;

import com.zk.common.guard.license.bean.SystemModule;

/** Stand-in for the platform: a module's report of the licensed things it uses. */
public interface IModuleAuthDefault {

    boolean enable();

    SystemModule module();

    int controlCount();
}
