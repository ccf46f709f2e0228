package com.syvotia.http.exception;

/**
 * A failed request. code: the HTTP status for an error answer, 1001 for a body that does not parse,
 * 1002 for a network failure, or the caller's own code.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
