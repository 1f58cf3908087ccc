package com.zk.common.web;

import com.zk.common.util.PageUtil;

import javax.servlet.ServletContext;

import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

/**
 * Stand-in for the platform: puts the report export messages that actions read from the
 * application (ServletContext) attributes, under their message keys, at start.
 */
@Component
public class ReportMessages implements ServletContextAware {

    public void setServletContext(ServletContext servletContext) {
        for (String key : new String[] {"common_report_exportNotSameTime", "common_report_columnError",
                "common_report_dataSourceNull"}) {
            servletContext.setAttribute(key, PageUtil.i18n("${" + key + "}"));
        }
    }
}
