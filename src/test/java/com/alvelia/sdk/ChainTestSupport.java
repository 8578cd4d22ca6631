package com.alvelia.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.https.RequestBuilder;
import com.alvelia.sdk.model.ChainCallBack;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.TxResult;
import com.alvelia.sdk.node.ChainNodeStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** Shared by the reader tests: the stand-in's state, storage keys and the two reader modes. */
@SuppressWarnings({"rawtypes", "unchecked"})
final class ChainTestSupport {

    static final long TIMEOUT_SECONDS = 5;

    private ChainTestSupport() {
    }

    /** A reader called with its callbacks passed straight through: none blocks, one goes async. */
    interface Reader {
        Object read(ChainCallBack[] cbs);
    }

    /** What reached ChainCallBack.error. */
    static final class CallbackError extends RuntimeException {
        final String body;

        CallbackError(String body, Exception cause) {
            super("error: " + body, cause);
            this.body = body;
        }
    }

    /** The stand-in's state: {contract address: {storage key: hex or array}}. */
    static final class State {
        private final JsonObject json = new JsonObject();

        State put(String contract, String key, Object value) {
            String address = Contracts.address(contract);
            if (!json.has(address)) {
                json.add(address, new JsonObject());
            }
            json.getAsJsonObject(address).add(key, new Gson().toJsonTree(value));
            return this;
        }

        /** Starts the stand-in on this state and points the SDK at it. */
        ChainNodeStandIn start() {
            ChainNodeStandIn node = new ChainNodeStandIn(0, json.toString()).start();
            System.setProperty(RequestBuilder.NODE_URL_PROPERTY, node.url());
            return node;
        }
    }

    /** A fixed slot: hex left-padded to 64 digits. */
    static String slot(String hex) {
        return "0".repeat(64 - hex.length()) + hex;
    }

    /** The key of an address in the mapping at slot, as the readers derive it. */
    static String key(String address, String slotHex) {
        return HiChain.sha3("0".repeat(24) + address + slot(slotHex));
    }

    /** A decimal amount as the chain stores it: times 10^18, in hex. */
    static String hex18(String decimal) {
        return new BigDecimal(decimal).movePointRight(18).toBigIntegerExact().toString(16);
    }

    static Object blocking(Reader reader) {
        return reader.read(new ChainCallBack[0]);
    }

    static Object async(Reader reader) throws Exception {
        return callback(reader).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    static CallbackError asyncError(Reader reader) {
        ExecutionException e = assertThrows(ExecutionException.class,
                () -> callback(reader).get(TIMEOUT_SECONDS, TimeUnit.SECONDS));
        return assertInstanceOf(CallbackError.class, e.getCause());
    }

    /** Calls reader in callback mode; the future completes by call, or exceptionally by error. */
    static CompletableFuture<Object> callback(Reader reader) {
        CompletableFuture<Object> done = new CompletableFuture<>();
        reader.read(new ChainCallBack[] {new ChainCallBack<Object>() {
            @Override
            public void call(Object value) {
                done.complete(value);
            }

            @Override
            public void error(String body, Exception e) {
                done.completeExceptionally(new CallbackError(body, e));
            }
        }});
        return done;
    }

    /** The reader gives expected both as its return value and through its callback. */
    static void assertBoth(Object expected, Reader reader) throws Exception {
        assertEquals(expected, blocking(reader), "blocking");
        assertEquals(expected, async(reader), "callback");
    }

    /** Runs checks with the SDK pointed at a node that has been stopped, then back at node. */
    static void withNodeGone(ChainNodeStandIn node, Runnable checks) {
        ChainNodeStandIn gone = new ChainNodeStandIn(0, "{}").start();
        String goneUrl = gone.url();
        gone.stop();
        System.setProperty(RequestBuilder.NODE_URL_PROPERTY, goneUrl);
        try {
            checks.run();
        } finally {
            System.setProperty(RequestBuilder.NODE_URL_PROPERTY, node.url());
        }
    }

    /** Each reader throws ChainException when blocking and hands one to error in callback mode. */
    static void assertUnreachable(Reader... readers) {
        for (Reader reader : readers) {
            assertThrows(ChainException.class, () -> blocking(reader));
            assertInstanceOf(ChainException.class, asyncError(reader).getCause());
        }
    }

    /** Sends a signed transaction by hand; the node's hash for it. */
    static String sendTx(String address) {
        String tx = "{\"body\":{\"address\":\"" + address + "\",\"data\":{\"type\":\"CALL\"}},\"signature\":\"ab\"}";
        String reply = HiChain.doExecute(RequestBuilder.buildSendTxReq(tx));
        TxResult result = new Gson().fromJson(reply, TxResult.class);
        assertEquals(1, result.getRetCode(), reply);
        return result.getHash();
    }
}
