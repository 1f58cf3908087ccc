package com.zk.acc;

import com.zk.auth.util.AuthOperateUtil;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/** Stand-in for the access-control module: its beans exist only while system.addModule lists "acc". */
public class AccInstalled implements Condition {

    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        return AuthOperateUtil.isExistInSystemModule("acc");
    }
}
