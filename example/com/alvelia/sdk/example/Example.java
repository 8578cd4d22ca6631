/*
 * Seeds a local chain node with contract storage, points the SDK at it through the hichain.url
 * property, then reads a balance, an order and a fee rate, round-trips BuyOrderReq call data, and
 * submits an owner token operation. Storage keys are Keccak hashes of a padded address or match id
 * followed by a 32-byte slot. The property must be set before the first request, since
 * RequestBuilder reads it each time it builds one.
 */
package com.alvelia.sdk.example;

import com.alvelia.sdk.HiChain;
import com.alvelia.sdk.Manage;
import com.alvelia.sdk.MatchOrder;
import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.model.ChainCallBack;
import com.alvelia.sdk.model.OrderInfo;
import com.alvelia.sdk.model.contract.manager.OwnerTokenOpReq;
import com.alvelia.sdk.model.contract.match.BuyOrderReq;
import com.alvelia.sdk.node.ChainNodeStandIn;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The SDK against the chain node stand-in: reads a balance, an order and a setting, encodes and
 * decodes a request, and submits an owner token operation.
 */
public class Example {

    private static final String ADDRESS = "1f2e3d4c5b6a79881f2e3d4c5b6a79881f2e3d4c";
    private static final String MATCH_ID = "184eddd0e82a7c719a7a8fb73c115356955a9f870e185e1b4021e4679535a1f3";
    /**
     * Twelve zero bytes that widen the 40-hex-char address to a 64-char, 32-byte word.
     */
    private static final String ZERO_PAD = "000000000000000000000000";

    public static void main(String[] args) throws Exception {
        // Hashes 24 + 40 + 64 = 128 hex chars, that is 64 bytes.
        String balanceKey = HiChain.sha3(ZERO_PAD + ADDRESS + slot("4"));
        String orderKey = HiChain.sha3(MATCH_ID + slot("c"));
        // Maps each contract address to its storage keys and values; the order key holds an array
        // of words.
        String state = "{\"" + Contracts.address("AAA") + "\": {\"" + balanceKey + "\": \"ad78ebc5ac6200000\"},"
                + "\"" + Contracts.address("SOTC") + "\": {\"" + slot("16") + "\": \"1e\",\"" + orderKey + "\": ["
                + "\"" + ZERO_PAD + ADDRESS + "\",\"" + ZERO_PAD + "e188b27bd31f12d17b96cf1cb69421905bb7cd63\","
                + "\"01\",\"6f726465722d31\",\"56bc75e2d63100000\",\"56bc75e2d63100000\",\"6f05b59d3b20000\"]}}";
        // Port 0 lets the node take any free port, which url() then reports.
        ChainNodeStandIn node = new ChainNodeStandIn(0, state).start();
        System.setProperty("hichain.url", node.url());
        System.out.println("chain node stand-in at " + node.url());

        System.out.println("balance of " + ADDRESS + ": " + MatchOrder.getBalance(ADDRESS, 0));
        OrderInfo order = MatchOrder.getMatchOrderById(MATCH_ID, "SOTC");
        System.out.println("order " + MATCH_ID + ": amount " + order.getOrderAmount() + ", fee "
                + order.getFeeAmount() + ", buyer " + order.getBuyerAddr());
        System.out.println("sell fee rate: " + MatchOrder.getTxRate(0, "SOTC"));

        BuyOrderReq buy = new BuyOrderReq();
        buy.setOrderId("order-2");
        buy.setOrderAmount("250.5");
        buy.setPayType(2);
        // toBytes gives hex call data, and fromBytes on a new request must restore the same
        // fields.
        String callData = buy.toBytes();
        BuyOrderReq decoded = new BuyOrderReq();
        decoded.fromBytes(callData);
        System.out.println("matchBuyOrder call data: " + callData);
        System.out.println("decoded back: " + decoded);

        OwnerTokenOpReq op = new OwnerTokenOpReq();
        op.setToken("AAA");
        op.setAmount("10");
        op.setOpCode("MINT");
        // Carries the result from the callback's thread back to main.
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        Manage.asyncOwnerTokenOP(ADDRESS, "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318",
                "example", op, new ChainCallBack<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        done.complete(ok);
                    }

                    @Override
                    public void error(String body, Exception e) {
                        // Wrapping the failure makes done.get throw an ExecutionException with
                        // this message.
                        done.completeExceptionally(new IllegalStateException("token op failed: " + body, e));
                    }
                });
        // Throws a TimeoutException if neither callback method runs within 30 seconds.
        System.out.println("owner token op executed: " + done.get(30, TimeUnit.SECONDS));
        node.stop();
    }

    /**
     * Left-pads hex to 64 chars: "c" becomes 63 zeros then "c"; over 64 chars makes repeat throw.
     */
    private static String slot(String hex) {
        return "0".repeat(64 - hex.length()) + hex;
    }
}
