/*
 * Checks the MatchOrder storage readers against a local chain node. The node's contract storage is
 * seeded once in startNode, shared by every test and stopped after all of them. Values are stored
 * as raw hex, hex18 amounts or lists, under keys built with key, slot, or sha3 of a match id plus
 * a slot. The assertions show how each reader turns them back into numbers, decimal strings, maps
 * or model objects. Each reader takes a cbs argument: assertBoth pairs a Reader with one expected
 * value, while the order test runs blocking and async itself so it can check whole objects. The
 * last test reruns the readers with the node gone.
 */
package com.alvelia.sdk;

import static com.alvelia.sdk.ChainTestSupport.assertBoth;
import static com.alvelia.sdk.ChainTestSupport.assertUnreachable;
import static com.alvelia.sdk.ChainTestSupport.async;
import static com.alvelia.sdk.ChainTestSupport.blocking;
import static com.alvelia.sdk.ChainTestSupport.hex18;
import static com.alvelia.sdk.ChainTestSupport.key;
import static com.alvelia.sdk.ChainTestSupport.sendTx;
import static com.alvelia.sdk.ChainTestSupport.slot;
import static com.alvelia.sdk.ChainTestSupport.withNodeGone;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alvelia.sdk.ChainTestSupport.Reader;
import com.alvelia.sdk.https.RequestBuilder;
import com.alvelia.sdk.model.AppealInfo;
import com.alvelia.sdk.model.OrderInfo;
import com.alvelia.sdk.model.RebateInfo;
import com.alvelia.sdk.model.User.PayType;
import com.alvelia.sdk.node.ChainNodeStandIn;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class MatchOrderTest {

    static final String SOTC = "SOTC";
    static final String APPEAL = "SOTCAppeal";
    static final String BROKER = "3c1ea4aa4974d92e0eabd5d024772af3762720a0";
    static final String MERCHANT = "5e0b2d8f7e1c9a4b3d6f8a2c4e6b8d0f1a3c5e7b";
    /**
     * SELLER and BUYER are the 40-digit addresses left-padded with 24 zeros to 64 digits. The
     * order struct stores them in this padded form, and checkOrder expects them back unchanged.
     */
    static final String SELLER = "000000000000000000000000" + BROKER;
    static final String BUYER = "000000000000000000000000" + MERCHANT;
    static final String MATCH_ID = "a1b2c3d4e5f60718293a4b5c6d7e8f90a1b2c3d4e5f60718293a4b5c6d7e8f90";
    static final String UNKNOWN_ID = "ffeeddccbbaa99887766554433221100ffeeddccbbaa99887766554433221100";
    static final String ID_1 = "1111111111111111111111111111111111111111111111111111111111111111";
    static final String ID_2 = "2222222222222222222222222222222222222222222222222222222222222222";
    static final String ID_3 = "3333333333333333333333333333333333333333333333333333333333333333";
    /**
     * Seeded between ID_1 and ID_2 in the merchant's "e" list, so the match-id readers must drop
     * it and still keep the other two in order.
     */
    static final String ZERO_ID = "0".repeat(64);
    static final String PAY_ID_1 = "7777777777777777777777777777777777777777777777777777777777777777";
    static final String PAY_ID_2 = "8888888888888888888888888888888888888888888888888888888888888888";
    /**
     * Only 63 hex digits long: appending the one-digit index "2" or "3" in startNode makes a full
     * 64-digit storage key.
     */
    static final String PAY_TYPE_KEY = "8d1108e10bcb7c27dddfc02ed9d693a074039d026cf4ea4240b40f7d581ac80";

    static ChainNodeStandIn node;

    @BeforeAll
    static void startNode() {
        // Each put records a value under a contract name and key, and start serves the result. The
        // order, rebate and appeal structs sit under sha3 of MATCH_ID joined with a slot, so the
        // readers must hash the same way to find them.
        node = new ChainTestSupport.State()
                // broker online struct: onlineAddr, datas, datas, active, totalBuy, totalSell
                .put(SOTC, key(BROKER, "b"), List.of(BROKER, "aa", "bb", "7b", hex18("2.5"), hex18("1.25")))
                .put(SOTC, key(BROKER, "25"), "01")
                .put(SOTC, key(MERCHANT, "e"), List.of(ID_1, ZERO_ID, ID_2))
                .put(SOTC, key(MERCHANT, "d"), List.of(ID_3))
                .put("AAA", key(MERCHANT, "4"), hex18("12.5"))
                .put("AAA", key(MERCHANT, "5"), hex18("3"))
                .put(SOTC, slot("16"), "05")
                .put(SOTC, slot("17"), "07")
                .put(SOTC, slot("13"), "64")
                // four 16-digit fields each, leftmost = highest type
                .put(SOTC, PAY_TYPE_KEY + "2", "0000000000000001" + "0000000000000000" + "0000000000000003"
                        + "0000000000000004")
                .put(SOTC, PAY_TYPE_KEY + "3", "0000000000000008" + "0000000000000007" + "0000000000000000"
                        + "0000000000000005")
                .put(SOTC, slot("18"), hex18("100"))
                .put(SOTC, slot("1b"), hex18("400"))
                .put(SOTC, slot("1c"), hex18("50"))
                .put(SOTC, slot("1f"), hex18("80"))
                .put(SOTC, slot("27"), hex18("1000"))
                .put(SOTC, slot("28"), "0f")
                .put(SOTC, slot("29"), hex18("0.5"))
                .put(SOTC, HiChain.sha3(MATCH_ID + slot("c")), List.of(SELLER, BUYER, "01", "6f726465722d3432",
                        hex18("100"), hex18("99.5"), hex18("0.5"), "05", "64",
                        "02", "3e8", "5f5e1000", "aa01",
                        "03", "3e9", "5f5e1010", "bb02",
                        "04", "3ea", "5f5e1020", "cc03",
                        "05", "3eb", "5f5e1030", "dd04",
                        MATCH_ID, "06", "07", "ee05", "ff06", "08"))
                .put(SOTC, HiChain.sha3(MATCH_ID + slot("26")),
                        List.of(MATCH_ID, "c8", hex18("10"), hex18("2.5"), hex18("7.5")))
                .put(APPEAL, HiChain.sha3(MATCH_ID + slot("8")), List.of(
                        List.of("01", "6c617465", PAY_ID_1, "7d0", "5f5e1100"),
                        List.of("02", "6e6f20706179", PAY_ID_2, "7d1", "5f5e1200")))
                .start();
    }

    @AfterAll
    static void stopNode() {
        node.stop();
    }

    @Test
    void brokerOnlineStructServesActiveTotalBuyAndTotalSell() throws Exception {
        // The struct's fourth field "7b" is parsed as hex, giving 123 as a long. The last two
        // fields were written with hex18 and come back as the decimal strings "2.5" and "1.25".
        assertBoth(123L, cbs -> MatchOrder.getBrokerOnlineInfo(BROKER, SOTC, cbs));
        assertBoth("2.5", cbs -> MatchOrder.getBrokerRemainTotalBuy(BROKER, SOTC, cbs));
        assertBoth("1.25", cbs -> MatchOrder.getBrokerRemainTotalSell(BROKER, SOTC, cbs));
    }

    @Test
    void brokerApprovedOnlyWhenStored() throws Exception {
        // Approval reads key(addr, "25"). BROKER has "01" stored there, while MERCHANT has
        // nothing, and the empty slot reads as false rather than as an error.
        assertBoth(true, cbs -> MatchOrder.isBrokerApproved(BROKER, SOTC, cbs));
        assertBoth(false, cbs -> MatchOrder.isBrokerApproved(MERCHANT, SOTC, cbs));
    }

    @Test
    void matchIdListsPickTheSlotByStatusAndSkipZeroIds() throws Exception {
        // Status 0 reads the merchant's "e" list and status 1 reads the "d" list. ZERO_ID is
        // removed from the first, leaving ID_1 then ID_2.
        assertBoth(List.of(ID_1, ID_2), cbs -> MatchOrder.getMerchantPendingMatchIds(MERCHANT, SOTC, 0, cbs));
        assertBoth(List.of(ID_3), cbs -> MatchOrder.getMerchantPendingMatchIds(MERCHANT, SOTC, 1, cbs));
        // getMyMatchIds with status 0 lands on the same "e" list, so it gives the same two ids.
        assertBoth(List.of(ID_1, ID_2), cbs -> MatchOrder.getMyMatchIds(MERCHANT, SOTC, 0, cbs));
    }

    @Test
    void balanceComesFromAaaByType() throws Exception {
        // The contract name is not an argument here: the balance is read from "AAA", type 0 under
        // key "4" (12.5) and type 1 under key "5" (3).
        assertBoth("12.5", cbs -> MatchOrder.getBalance(MERCHANT, 0, cbs));
        assertBoth("3", cbs -> MatchOrder.getBalance(MERCHANT, 1, cbs));
    }

    @Test
    void uintSettingsAreReadAsInts() throws Exception {
        // Type 0 reads slot 16 ("05" gives 5) and type 1 reads slot 17 ("07" gives 7). The delay
        // comes from slot 13, where "64" gives 100, returned as an int.
        assertBoth(5, cbs -> MatchOrder.getTxRate(0, SOTC, cbs));
        assertBoth(7, cbs -> MatchOrder.getTxRate(1, SOTC, cbs));
        assertBoth(100, cbs -> MatchOrder.getDelayBlockNum(SOTC, cbs));
    }

    @Test
    void supportedPayTypesSplitEachKeyIntoFourTypes() throws Exception {
        // Each pay-type key holds four 16-digit fields, with the highest type leftmost. Index 1
        // reads PAY_TYPE_KEY + "3" for types 4 to 7. Taken right to left, its fields give 4→5,
        // 5→0, 6→7 and 7→8, and the zero count is kept in the map.
        assertBoth(Map.of(4, 5, 5, 0, 6, 7, 7, 8), cbs -> MatchOrder.getSupportPayType(1, SOTC, cbs));
        // The total merges index 0 (key "2": types 0 to 3 give 4, 3, 0, 1) with index 1. It is
        // called directly, without cbs.
        assertEquals(Map.of(0, 4, 1, 3, 2, 0, 3, 1, 4, 5, 5, 0, 6, 7, 7, 8), MatchOrder.getTotalSupportPayType(SOTC));
        // The PayType-keyed form drops types whose count is 0 (types 2 and 5), so only six of the
        // eight types remain.
        assertEquals(Map.of(PayType.ALIPAY, 4, PayType.WECHAT, 3, PayType.RESERVED_3, 1, PayType.RESERVED_4, 5,
                PayType.RESERVED_6, 7, PayType.RESERVED_7, 8), MatchOrder.getSupportPayType(SOTC));
    }

    @Test
    void amountLimitsAreReadByType() throws Exception {
        // Order limits start at slot 18 plus the type. Type 3 reads 0x18 + 3 = 0x1b, which holds
        // 400. Online limits start at 1c the same way, so type 3 reads 1f and gets 80.
        assertBoth("100", cbs -> MatchOrder.getOrderAmountLimitByType(0, SOTC, cbs));
        assertBoth("400", cbs -> MatchOrder.getOrderAmountLimitByType(3, SOTC, cbs));
        assertBoth("50", cbs -> MatchOrder.getOnlineAmountLimitByType(0, SOTC, cbs));
        assertBoth("80", cbs -> MatchOrder.getOnlineAmountLimitByType(3, SOTC, cbs));
    }

    @Test
    void specialBrokerSettingsAreRead() throws Exception {
        assertBoth("1000", cbs -> MatchOrder.getSpeaiclBrokerMinBalanceLmt(SOTC, cbs));
        // The fee ratio is stored as plain hex "0f" and returned as the decimal string "15". The
        // two other settings are hex18 amounts.
        assertBoth("15", cbs -> MatchOrder.getSpeaiclBrokerFeeRatio(SOTC, cbs));
        assertBoth("0.5", cbs -> MatchOrder.getSpeaiclBrokerMinBuyAmount(SOTC, cbs));
    }

    @Test
    void matchIdComesFromTheTxGetReply() {
        String hash = sendTx(BROKER);
        // The node marks the sent transaction done ("D") with MATCH_ID as its result. getMatchId
        // takes the id from the get-tx reply for that hash.
        node.setStatus(hash, "D", MATCH_ID);
        assertEquals(MATCH_ID, MatchOrder.getMatchId(HiChain.doExecute(RequestBuilder.buildGetTxReq(hash))));
        // A result of 63 zeros followed by 1 makes getMatchId return null instead of that value.
        node.setStatus(hash, "D", "0".repeat(63) + "1");
        assertNull(MatchOrder.getMatchId(HiChain.doExecute(RequestBuilder.buildGetTxReq(hash))));
    }

    @Test
    void orderRebateAndAppealsAreReadByMatchId() throws Exception {
        Reader order = cbs -> MatchOrder.getMatchOrderById(MATCH_ID, SOTC, cbs);
        // These readers return model objects rather than one comparable value, so each runs both
        // blocking and async and is checked field by field.
        checkOrder((OrderInfo) blocking(order));
        checkOrder((OrderInfo) async(order));

        Reader rebate = cbs -> MatchOrder.getRebateByMatchId(MATCH_ID, SOTC, cbs);
        checkRebate((RebateInfo) blocking(rebate));
        checkRebate((RebateInfo) async(rebate));

        Reader appeals = cbs -> MatchOrder.getAppealInfoByMatchId(MATCH_ID, APPEAL, cbs);
        checkAppeals((List<AppealInfo>) blocking(appeals));
        checkAppeals((List<AppealInfo>) async(appeals));
    }

    @Test
    void unknownMatchIdGivesNullOrNoAppeals() throws Exception {
        // With no storage at the unknown id, order and rebate come back null while appeals come
        // back as an empty list, not null.
        assertBoth(null, cbs -> MatchOrder.getMatchOrderById(UNKNOWN_ID, SOTC, cbs));
        assertBoth(null, cbs -> MatchOrder.getRebateByMatchId(UNKNOWN_ID, SOTC, cbs));
        assertBoth(List.of(), cbs -> MatchOrder.getAppealInfoByMatchId(UNKNOWN_ID, APPEAL, cbs));
    }

    @Test
    void stoppedNodeReachesErrorOrThrows() {
        // withNodeGone takes the node away while assertUnreachable runs every listed reader,
        // including each cbs-taking reader tested above except getMyMatchIds.
        withNodeGone(node, () -> assertUnreachable(
                cbs -> MatchOrder.getBrokerOnlineInfo(BROKER, SOTC, cbs),
                cbs -> MatchOrder.getBrokerRemainTotalBuy(BROKER, SOTC, cbs),
                cbs -> MatchOrder.getBrokerRemainTotalSell(BROKER, SOTC, cbs),
                cbs -> MatchOrder.isBrokerApproved(BROKER, SOTC, cbs),
                cbs -> MatchOrder.getMerchantPendingMatchIds(MERCHANT, SOTC, 0, cbs),
                cbs -> MatchOrder.getBalance(MERCHANT, 0, cbs),
                cbs -> MatchOrder.getTxRate(0, SOTC, cbs),
                cbs -> MatchOrder.getDelayBlockNum(SOTC, cbs),
                cbs -> MatchOrder.getSupportPayType(0, SOTC, cbs),
                cbs -> MatchOrder.getOrderAmountLimitByType(0, SOTC, cbs),
                cbs -> MatchOrder.getOnlineAmountLimitByType(0, SOTC, cbs),
                cbs -> MatchOrder.getSpeaiclBrokerMinBalanceLmt(SOTC, cbs),
                cbs -> MatchOrder.getSpeaiclBrokerFeeRatio(SOTC, cbs),
                cbs -> MatchOrder.getSpeaiclBrokerMinBuyAmount(SOTC, cbs),
                cbs -> MatchOrder.getMatchOrderById(MATCH_ID, SOTC, cbs),
                cbs -> MatchOrder.getRebateByMatchId(MATCH_ID, SOTC, cbs),
                cbs -> MatchOrder.getAppealInfoByMatchId(MATCH_ID, APPEAL, cbs)));
    }

    /**
     * Amounts written with hex18 come back as decimals. Small plain-hex numbers are decoded: fee
     * ratio "05" gives "5" and exchange ratio "64" gives "100". Block numbers and timestamps are
     * decoded too: "3e8" gives "1000" and "5f5e1000" gives "1600000000". The four stage status
     * codes, order type, ids and data fields stay as stored hex.
     */
    private static void checkOrder(OrderInfo o) {
        assertEquals(SELLER, o.getSellerAddr());
        assertEquals(BUYER, o.getBuyerAddr());
        assertEquals("01", o.getDirect());
        assertEquals("6f726465722d3432", o.getOrderid());
        assertEquals("100", o.getOrderAmount());
        assertEquals("99.5", o.getDealAmount());
        assertEquals("0.5", o.getFeeAmount());
        assertEquals("5", o.getFeeRadio());
        assertEquals("100", o.getExchangeRadio());
        assertEquals("02", o.getMatchStatus());
        assertEquals("1000", o.getMatchblockNumber());
        assertEquals("1600000000", o.getMatchTimestamp());
        assertEquals("aa01", o.getMatchDatas());
        assertEquals("03", o.getPayStatus());
        assertEquals("1001", o.getPayblockNumber());
        assertEquals("1600000016", o.getPayTimestamp());
        assertEquals("bb02", o.getPayDatas());
        assertEquals("04", o.getCompleteStatus());
        assertEquals("1002", o.getCompleteblockNumber());
        assertEquals("1600000032", o.getCompleteTimestamp());
        assertEquals("cc03", o.getCompleteDatas());
        assertEquals("05", o.getCancelStatus());
        assertEquals("1003", o.getCancelblockNumber());
        assertEquals("1600000048", o.getCancelTimestamp());
        assertEquals("dd04", o.getCancelDatas());
        assertEquals(MATCH_ID, o.getLockId());
        // Unlike the stage status codes, the overall status "06" and pay type "07" are decoded,
        // losing the leading zero.
        assertEquals("6", o.getStatus());
        assertEquals("7", o.getPayType());
        assertEquals("ee05", o.getBuyerPayDatas());
        assertEquals("ff06", o.getSellerPayDatas());
        assertEquals("08", o.getOrderType());
    }

    private static void checkRebate(RebateInfo r) {
        assertEquals(MATCH_ID, r.getMatchId());
        // The ratio stays as stored hex "c8", while the three hex18 amounts come back as decimals.
        assertEquals("c8", r.getDividedRatioThousandcent());
        assertEquals("10", r.getTotalAmount());
        assertEquals("2.5", r.getBackAmount());
        assertEquals("7.5", r.getFeeAmount());
    }

    private static void checkAppeals(List<AppealInfo> appeals) {
        assertEquals(2, appeals.size());
        // Appeals come back in stored order. Status "01" gives "1", block "7d0" gives "2000" and
        // timestamp "5f5e1100" gives "1600000256", while content and pay id stay as stored.
        checkAppeal(appeals.get(0), "1", "6c617465", PAY_ID_1, "2000", "1600000256");
        checkAppeal(appeals.get(1), "2", "6e6f20706179", PAY_ID_2, "2001", "1600000512");
    }

    private static void checkAppeal(AppealInfo a, String status, String content, String payId, String block,
            String timestamp) {
        assertEquals(status, a.getStatus());
        assertEquals(content, a.getContent());
        assertEquals(payId, a.getPayId());
        assertEquals(block, a.getBlockNumber());
        assertEquals(timestamp, a.getTimestamp());
    }
}
