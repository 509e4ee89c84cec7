package com.oracle.bmc.model;

/** Stand-in for the cloud SDK's service error, with the HTTP status code of the failed call. */
public class BmcException extends RuntimeException {
    private final int statusCode;

    public BmcException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
