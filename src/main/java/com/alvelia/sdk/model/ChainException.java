/*
 * Unchecked exception for failed chain requests, so callers need not declare it.
 */
package com.alvelia.sdk.model;

public class ChainException extends RuntimeException {

    public ChainException(String message) {
        super(message);
    }

    public ChainException(String message, Throwable cause) {
        super(message, cause);
    }
}
