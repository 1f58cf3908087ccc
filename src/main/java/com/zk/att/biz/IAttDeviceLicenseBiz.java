/*
 * Declares a single device-count query, marked with InmutableClassSign for module att.
 */
package com.zk.att.biz;

import com.zk.common.guard.annotation.InmutableClassSign;

@InmutableClassSign(module = "att")
public interface IAttDeviceLicenseBiz {

	int getDeviceCount();

}
