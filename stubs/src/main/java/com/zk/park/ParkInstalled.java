package com.zk.park;

import com.zk.auth.util.AuthOperateUtil;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/** Stand-in for the parking module: its beans exist only while system.addModule lists "park". */
public class ParkInstalled implements Condition {

    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        return AuthOperateUtil.isExistInSystemModule("park");
    }
}
