package com.zk.base.email;

import com.zk.common.util.PropertiesUtil;

import org.springframework.stereotype.Component;

/** Stand-in for the platform's mail settings: the sender address is the setting system.mail.from. */
@Component
public class MailSender {

    public String getDefaultFromEmail() {
        return PropertiesUtil.getValue("system.mail.from");
    }
}
