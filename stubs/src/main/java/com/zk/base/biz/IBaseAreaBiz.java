package com.zk.base.biz;

import com.zk.base.entity.BaseArea;
import com.zk.common.biz.generic.IBaseBiz;

/** Stand-in for the platform: the area service. */
public interface IBaseAreaBiz extends IBaseBiz<BaseArea> {
}
