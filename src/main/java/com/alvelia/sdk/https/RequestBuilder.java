package com.alvelia.sdk.https;

import com.google.gson.JsonObject;
import com.alvelia.sdk.model.ChainRequest;

/**
 * Builds the requests sent to the chain node. The node's address is the system property
 * hichain.url (e.g. http://127.0.0.1:8545), read each time a request is built.
 */
public final class RequestBuilder {

    public static final String NODE_URL_PROPERTY = "hichain.url";

    private RequestBuilder() {
    }

    /** Reads contract storage: POST node/storage. */
    public static ChainRequest buildGetStorageReq(String body) {
        return new ChainRequest(System.getProperty(NODE_URL_PROPERTY) + "/storage", body, null);
    }

    /** Sends a signed transaction: POST node/tx/send. */
    public static ChainRequest buildSendTxReq(String body) {
        return new ChainRequest(System.getProperty(NODE_URL_PROPERTY) + "/tx/send", body, null);
    }

    /** Reads a transaction and its status by hash: POST node/tx/get. */
    public static ChainRequest buildGetTxReq(String hash) {
        JsonObject body = new JsonObject();
        body.addProperty("hash", hash);
        return new ChainRequest(System.getProperty(NODE_URL_PROPERTY) + "/tx/get", body.toString(), null);
    }
}
