package com.drarenor.dap.middleware.exception;

/**
 * Unchecked exception that the middleware utilities wrap their failures in.
 */
public class CommonException extends RuntimeException {

    public CommonException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString, or null when cause is null.
     */
    public CommonException(Throwable cause) {
        super(cause);
    }

    public CommonException(String message, Throwable cause) {
        super(message, cause);
    }
}
