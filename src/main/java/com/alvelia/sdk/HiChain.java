package com.alvelia.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alvelia.sdk.https.RequestBuilder;
import com.alvelia.sdk.model.ChainCallBack;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.ChainRequest;
import com.alvelia.sdk.model.ICrypto;
import com.alvelia.sdk.util.CryptoUtil;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The chain client: hashes storage keys, posts requests to the node and sends owner token
 * transactions.
 */
public final class HiChain {

    private static final Logger log = LoggerFactory.getLogger(HiChain.class);

    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private HiChain() {
    }

    /** The hex of the Keccak-256 of the bytes that hex stands for. */
    public static String sha3(String hex) {
        return CryptoUtil.bytesToHexStr(CryptoUtil.sha3(CryptoUtil.hexStrToBytes(hex)));
    }

    /**
     * Without a callback, posts the request and returns the reply text; a failure throws
     * ChainException. With a callback, posts it on a daemon thread, hands the reply to call or the
     * failure (of the request, or of call on the reply) to error, and returns null.
     */
    public static String doExecute(ChainRequest cr) {
        ChainCallBack<String> cb = cr.getCallback();
        if (cb == null) {
            return post(cr);
        }
        Thread worker = new Thread(() -> {
            String reply;
            try {
                reply = post(cr);
            } catch (ChainException e) {
                cb.error(null, e);
                return;
            }
            try {
                cb.call(reply);
            } catch (RuntimeException e) {
                // A reply the reader cannot parse reaches error, as it would reach a blocking caller.
                cb.error(reply, e);
            }
        }, "hichain-request");
        worker.setDaemon(true);
        worker.start();
        return null;
    }

    private static String post(ChainRequest cr) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(cr.getUrl()))
                    .timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(cr.getBody(), StandardCharsets.UTF_8))
                    .build();
            return CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
        } catch (IOException | IllegalArgumentException e) {
            log.error("chain request failed: " + cr.getUrl(), e);
            throw new ChainException("chain request failed: " + cr.getUrl(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ChainException("chain request interrupted: " + cr.getUrl(), e);
        }
    }

    /**
     * Sends an owner token operation: the body holds the address, exdata, a timestamp and the
     * operation under "data" with type OWNERTOKEN; its text is signed with iCrypto[0], or with
     * CryptoUtil.sign when none is given. The node's reply (a TxResult) goes to the callback.
     */
    public static void ownerTokenOP(String address, String privateKey, String exdata, JsonObject op,
            ChainCallBack<String> cb, ICrypto... iCrypto) {
        JsonObject data = new JsonObject();
        data.addProperty("type", "OWNERTOKEN");
        for (Map.Entry<String, JsonElement> e : op.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        JsonObject body = new JsonObject();
        body.addProperty("address", address);
        body.addProperty("exdata", exdata);
        body.addProperty("timestamp", System.currentTimeMillis());
        body.add("data", data);

        ICrypto crypto = iCrypto != null && iCrypto.length > 0 ? iCrypto[0] : CryptoUtil::sign;
        String text = body.toString();
        JsonObject tx = new JsonObject();
        tx.add("body", body);
        tx.addProperty("signature", crypto.sign(privateKey, text.getBytes(StandardCharsets.UTF_8)));

        ChainRequest cr = RequestBuilder.buildSendTxReq(tx.toString());
        cr.setCallback(cb);
        doExecute(cr);
    }
}
