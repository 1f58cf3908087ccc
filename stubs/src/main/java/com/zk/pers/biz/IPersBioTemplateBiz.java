package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersBioTemplate;

/** Stand-in for the platform: the biometric template service. */
public interface IPersBioTemplateBiz extends IBaseBiz<PersBioTemplate> {
}
