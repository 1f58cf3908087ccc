package com.zk.common.util;

/**
 * Stand-in for the platform: the progress of a long task (the attendance calculation). No page
 * shows it here, so it is not kept.
 */
public class ProcessUtil {

    public void setProcess(ProcessBean bean) {
    }

    /** One progress step: a status (0 = running), the percent done and the text to show. */
    public class ProcessBean {

        public ProcessBean(int status, int progress, String content) {
        }
    }
}
