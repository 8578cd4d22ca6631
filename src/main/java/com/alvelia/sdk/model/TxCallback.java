package com.alvelia.sdk.model;

/**
 * Receives a tracked transaction once it is final, or the reason tracking failed.
 */
public interface TxCallback {

    void call(String txhash, String body);

    void exceptionCall(String txhash, String message, String body);
}
