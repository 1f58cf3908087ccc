package com.zk.att.biz.impl;

import com.zk.att.biz.IAttLeaveImageBiz;
import com.zk.att.dao.IAttLeaveImageDao;
import com.zk.att.entity.AttLeaveImage;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 请假证件图片 AttLeaveImageBiz implements IAttLeaveImageBiz
 * 
 * @see com.zk.att.biz.IAttLeaveImageBiz
 */
@Service
public class AttLeaveImageBiz extends BaseBiz<AttLeaveImage, IAttLeaveImageDao> implements IAttLeaveImageBiz {

}
