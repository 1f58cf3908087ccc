package com.zk.park.biz;

import com.zk.auth.util.AuthOperateUtil;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Stand-in for the parking module's presence: its beans exist only when the setting
 * system.addModule lists "park", so that beans called by name are absent otherwise.
 */
public class ParkInstalled implements Condition {

    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        return AuthOperateUtil.isExistInSystemModule("park");
    }
}
