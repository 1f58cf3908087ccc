package com.zk.common.util;

/**
 * Stand-in for the platform: the progress of a long task (the attendance calculation). The latest
 * progress set is kept for the page that shows it.
 */
public class ProcessUtil {

    private static volatile ProcessBean latest;

    public void setProcess(ProcessBean bean) {
        latest = bean;
    }

    /** The progress set last, null before any. */
    public static ProcessBean getLatest() {
        return latest;
    }

    /** One progress step: a status (0 = running), the percent done and the text to show. */
    public class ProcessBean {

        private final int status;
        private final int progress;
        private final String content;

        public ProcessBean(int status, int progress, String content) {
            this.status = status;
            this.progress = progress;
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public int getProgress() {
            return progress;
        }

        public String getContent() {
            return content;
        }
    }
}
