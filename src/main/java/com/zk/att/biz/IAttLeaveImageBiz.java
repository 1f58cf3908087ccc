package com.zk.att.biz;

import com.zk.att.entity.AttLeaveImage;
import com.zk.common.biz.generic.IBaseBiz;

/** 请假图片业务层接口 */
public interface IAttLeaveImageBiz extends IBaseBiz<AttLeaveImage> {

}
