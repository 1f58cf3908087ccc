package com.zk.common.exception;

/** Stand-in for the platform: a business failure with a result code. */
@SuppressWarnings("serial")
public class ZKBusinessException extends RuntimeException {

    private String code;

    public ZKBusinessException(Throwable cause) {
        super(cause);
    }

    public ZKBusinessException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
