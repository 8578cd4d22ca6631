/*
 * Runs the Manage readers against a local node seeded with contract storage, and checks each value
 * both as a blocking return and through a callback. One contract holds set values; the other holds
 * only empty ones, which must read as zero. A stopped node checks that failures surface as
 * ChainException in either mode. Two tests send an owner token operation and watch its callback.
 * All tests share one node, started once before them and stopped after them.
 */
package com.alvelia.sdk;

import static com.alvelia.sdk.ChainTestSupport.assertBoth;
import static com.alvelia.sdk.ChainTestSupport.assertUnreachable;
import static com.alvelia.sdk.ChainTestSupport.async;
import static com.alvelia.sdk.ChainTestSupport.asyncError;
import static com.alvelia.sdk.ChainTestSupport.key;
import static com.alvelia.sdk.ChainTestSupport.slot;
import static com.alvelia.sdk.ChainTestSupport.withNodeGone;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvelia.sdk.model.ChainCallBack;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.ICrypto;
import com.alvelia.sdk.model.contract.manager.OwnerTokenOpReq;
import com.alvelia.sdk.node.ChainNodeStandIn;
import com.alvelia.sdk.util.CryptoUtil;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The readers take raw ChainCallBack arrays, so raw and unchecked warnings from the lambdas below
 * are silenced.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class ManageTest {

    static final String SOTC = "SOTC";
    // A second contract name whose settings are all stored as empty strings.
    static final String UNSET = "AAASOTC";
    static final String LISTED = "3c1ea4aa4974d92e0eabd5d024772af3762720a0";
    static final String UNLISTED = "5e0b2d8f7e1c9a4b3d6f8a2c4e6b8d0f1a3c5e7b";
    static final String MANAGER = "9a8b7c6d5e4f3a2b1c0d9e8f7a6b5c4d3e2f1a0b";
    // getFeeAdress must return this value unchanged, with its left padding.
    static final String FEE_ADDRESS = "00000000000000000000000071d9c8e2b4a6f0e3d5c7b9a1f2e4d6c8b0a2f4e6";
    static final String PRIVATE_KEY = "4c0ab6625fdd4b97f9725e3f91fdaabefeb6d482746a4af40f53399132fc61c1";

    // Shared by every test and set once in startNode.
    static ChainNodeStandIn node;

    @BeforeAll
    static void startNode() {
        // The hex slot values become the decimal strings the tests expect: 1f4 is 500 for the
        // order limit, 0a and 14 are 10 and 20 for rebate types 0 and 1, and 32 is 50 for the
        // divide ratio.
        node = new ChainTestSupport.State()
                .put(SOTC, key(LISTED, "6"), LISTED) // white list type 1 lives at slot 6
                .put(SOTC, slot("15"), FEE_ADDRESS)
                .put(SOTC, slot("20"), "1f4")
                .put(SOTC, slot("21"), "0a")
                .put(SOTC, slot("22"), "14")
                .put(SOTC, slot("2a"), "32")
                .put(SOTC, key(MANAGER, "1"), MANAGER)
                .put(SOTC, key(LISTED, "1"), "1") // a short value that LISTED happens to contain
                // a node renders an unset slot as an empty value
                .put(UNSET, slot("20"), "")
                .put(UNSET, slot("21"), "")
                .put(UNSET, slot("2a"), "")
                .put(UNSET, key(UNLISTED, "1"), "")
                .start();
    }

    @AfterAll
    static void stopNode() {
        node.stop();
    }

    @Test
    void whiteListHoldsOnlyTheStoredAddressUnderItsType() throws Exception {
        assertBoth(true, cbs -> Manage.isInWBList(LISTED, 1, SOTC, cbs));
        assertBoth(false, cbs -> Manage.isInWBList(UNLISTED, 1, SOTC, cbs));
        // The entry is stored only under type 1's key, so type 0 finds nothing.
        assertBoth(false, cbs -> Manage.isInWBList(LISTED, 0, SOTC, cbs));
    }

    @Test
    void fixedSlotSettingsAreRead() throws Exception {
        assertBoth(FEE_ADDRESS, cbs -> Manage.getFeeAdress(SOTC, cbs));
        assertBoth("500", cbs -> Manage.getPendingOrderLimit(SOTC, cbs));
        assertBoth("10", cbs -> Manage.getRebateRate(0, SOTC, cbs));
        assertBoth("20", cbs -> Manage.getRebateRate(1, SOTC, cbs));
        assertBoth("50", cbs -> Manage.getSpeaiclBrokerDivideRatio(SOTC, cbs));
    }

    @Test
    void isManagerOnlyForTheStoredAddress() {
        assertTrue(Manage.isManager(MANAGER, SOTC));
        assertFalse(Manage.isManager(UNLISTED, SOTC));
        // LISTED's key holds only "1". A true result needs the whole stored value to equal the
        // address, not merely appear inside it.
        assertFalse(Manage.isManager(LISTED, SOTC));
        // An empty stored value must give false, not an error.
        assertFalse(Manage.isManager(UNLISTED, UNSET));
    }

    @Test
    void emptySettingsReadAsZero() throws Exception {
        // Each empty slot in UNSET must read as "0" in both modes, with no parsing failure.
        assertBoth("0", cbs -> Manage.getPendingOrderLimit(UNSET, cbs));
        assertBoth("0", cbs -> Manage.getRebateRate(0, UNSET, cbs));
        assertBoth("0", cbs -> Manage.getSpeaiclBrokerDivideRatio(UNSET, cbs));
    }

    @Test
    void stoppedNodeReachesErrorOrThrows() {
        // The URL now points at a stopped node, so every call below fails to connect. The original
        // URL is restored even when an assertion fails.
        withNodeGone(node, () -> {
            assertUnreachable(
                    cbs -> Manage.isInWBList(LISTED, 1, SOTC, cbs),
                    cbs -> Manage.getFeeAdress(SOTC, cbs),
                    cbs -> Manage.getPendingOrderLimit(SOTC, cbs),
                    cbs -> Manage.getRebateRate(0, SOTC, cbs),
                    cbs -> Manage.getSpeaiclBrokerDivideRatio(SOTC, cbs));
            // isManager is called here only without callbacks, so only the thrown exception is
            // checked.
            assertThrows(ChainException.class, () -> Manage.isManager(MANAGER, SOTC));
        });
    }

    @Test
    void acceptedOwnerTokenOpReportsTrue() throws Exception {
        // The test expects true through the callback when the node accepts the transaction.
        assertEquals(true, async(cbs -> sendOp(LISTED, cbs, CryptoUtil::sign)));
    }

    @Test
    void refusedOwnerTokenOpReportsError() {
        // An empty address makes the node refuse the transaction, and its reply body reaches
        // error.
        ChainTestSupport.CallbackError error = asyncError(cbs -> sendOp("", cbs, CryptoUtil::sign));
        assertTrue(error.body.contains("missing address"), error.body);
        // A refusal arrives as a reply, not as a failure, so no exception comes with it.
        assertNull(error.getCause());
    }

    private static Object sendOp(String address, ChainCallBack[] cbs, ICrypto signer) {
        OwnerTokenOpReq op = new OwnerTokenOpReq();
        op.setToken("AAA");
        // build scales this to 1500000000000000000 before it goes into the transaction.
        op.setAmount("1.5");
        op.setOpCode("1");
        // Only the callback carries the outcome. The method therefore returns null, and the tests
        // use it in callback mode only.
        Manage.asyncOwnerTokenOP(address, PRIVATE_KEY, "", op, cbs[0], signer);
        return null;
    }
}
