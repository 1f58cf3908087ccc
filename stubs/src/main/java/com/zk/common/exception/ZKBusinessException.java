package com.zk.common.exception;

/** Stand-in for the platform: a business failure; its result code is not read here. */
@SuppressWarnings("serial")
public class ZKBusinessException extends RuntimeException {

    public ZKBusinessException(Throwable cause) {
        super(cause);
    }

    public ZKBusinessException(String code, String message) {
        super(message);
    }
}
