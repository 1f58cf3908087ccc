/*
 * Counts enabled attendance devices by delegating to the device service, and keeps no state of its
 * own.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.biz.IAttDeviceLicenseBiz;
import com.zk.common.guard.annotation.InmutableClassSign;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@InmutableClassSign(module = "att")
public class AttDeviceLicenseBiz implements IAttDeviceLicenseBiz {

	@Autowired
	private IAttDeviceBiz attDeviceBiz;

	/**
	 * 获取已启用的设备数目
	 * 
	 * @return
	 */
	@Override
	public int getDeviceCount() {
		// Every row with status true counts, e.g. three enabled and two disabled devices give 3.
		return attDeviceBiz.findBy("status", true).size();
	}
}
