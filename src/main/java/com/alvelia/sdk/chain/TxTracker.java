package com.alvelia.sdk.chain;

import com.alvelia.sdk.HiChain;
import com.alvelia.sdk.https.RequestBuilder;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.TxCallback;
import com.alvelia.sdk.util.RegexUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Follows sent transactions: polls the node until a transaction's status is D (done) or E
 * (failed), then reports it.
 */
public final class TxTracker {

    static final long INTERVAL_MILLIS = 200;
    static final int MAX_TRIES = 150;

    private static final Pattern STATUS = Pattern.compile("(?<=\"status\": \")[A-Z]");

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tx-tracker");
        t.setDaemon(true);
        return t;
    });

    private TxTracker() {
    }

    /**
     * Tracks hash: cb.call(hash, body) once it is final; cb.exceptionCall when a request fails or
     * it is still not final after MAX_TRIES polls.
     */
    public static void add(String hash, TxCallback cb) {
        SCHEDULER.schedule(() -> poll(hash, cb, 1), INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    private static void poll(String hash, TxCallback cb, int tries) {
        String body;
        try {
            body = HiChain.doExecute(RequestBuilder.buildGetTxReq(hash));
        } catch (ChainException e) {
            cb.exceptionCall(hash, e.getMessage(), null);
            return;
        }
        String status = RegexUtil.getValue(STATUS, body);
        if ("D".equals(status) || "E".equals(status)) {
            cb.call(hash, body);
        } else if (tries >= MAX_TRIES) {
            cb.exceptionCall(hash, "transaction not final after " + tries + " tries", body);
        } else {
            SCHEDULER.schedule(() -> poll(hash, cb, tries + 1), INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        }
    }
}
