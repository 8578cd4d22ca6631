/*
 * Round-trips the buy, sell and merchant-user-sell match requests and checks how their responses
 * decode the ABI return data. buyResult and sellResult build that data with returnData. The buy
 * response's bytes field is read as a PayInfo when the pay type is 2 and as a PayAmountInfo when
 * it is below 2, leaving the other null. A zero match id makes each response report code -1 while
 * still keeping the transaction hash. That last test calls buildResp().decode directly, since a
 * no-match response would fail the success check in assertRoundTripSucceeds.
 */
package com.alvelia.sdk.model.contract.match;

import static com.alvelia.sdk.model.contract.ContractCalls.HASH;
import static com.alvelia.sdk.model.contract.ContractCalls.assertRoundTripSucceeds;
import static com.alvelia.sdk.model.contract.ContractCalls.returnData;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alvelia.sdk.contract.util.FastHex;
import com.alvelia.sdk.model.ContractCallResponse;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

class MatchOrderRequestsTest {

    static final String MATCH_ID = "a1b2c3d4e5f60718293a4b5c6d7e8f90a1b2c3d4e5f60718293a4b5c6d7e8f90";
    static final String NO_MATCH = "0000000000000000000000000000000000000000000000000000000000000000";
    // Leading zeros: the decoded address must be padded back to 40 digits.
    static final String OP_ADDR = "00000000219ab540356cbb839cbe05303d7705fa";

    /**
     * Pay type is the only varied input: it decides how the response's bytes field is read.
     */
    static BuyOrderReq buyOrder(int payType) {
        BuyOrderReq req = new BuyOrderReq();
        req.setOrderId("order-1");
        req.setOrderAmount("12.5");
        req.setPayType(payType);
        return req;
    }

    static User.PayInfo bankPayInfo() {
        return User.PayInfo.newBuilder()
                .setId(9)
                .setPayType(User.PayType.BANK_CARD)
                .setAccount("acc-9")
                .setBankCard(User.BankCard.newBuilder()
                        .setCardNumber("6217000012345678")
                        .setHolderName("Li Lei")
                        .setBankName("ICBC"))
                .build();
    }

    static SellOrderReq sellOrder() {
        SellOrderReq req = new SellOrderReq();
        req.setOrderId("order-2");
        // The smallest 18-decimal amount, so a lost digit changes the round-tripped value.
        req.setOrderAmount("0.000000000000000001");
        req.setPayType(2);
        req.setPayInfo(bankPayInfo());
        return req;
    }

    /**
     * Unlike sellOrder, this request carries a receipt-info message instead of a PayInfo.
     */
    static MerchantUserSellReq merchantUserSell() {
        MerchantUserSellReq req = new MerchantUserSellReq();
        req.setOrderId("order-3");
        req.setOrderAmount("300");
        req.setPayType(1);
        req.setPayInfo(User.UserReceiptInfo.newBuilder()
                .setPayType(User.PayType.WECHAT)
                .setName("Han Meimei")
                .setAccount("wx-3")
                .setBankName("none")
                .build());
        return req;
    }

    static String buyResult(String matchId, byte[] payBytes) throws Exception {
        // The address goes in as a number, so its leading zeros vanish from the value. The amount
        // 7250000000000000000 with 18 decimals should read back as 7.25.
        return returnData("(bytes32,address,bytes,uint256)", FastHex.hexStringToBytes(matchId),
                new BigInteger(OP_ADDR, 16), payBytes, new BigInteger("7250000000000000000"));
    }

    /**
     * Sell-style responses return only the match id and the operator address.
     */
    static String sellResult(String matchId) throws Exception {
        return returnData("(bytes32,address)", FastHex.hexStringToBytes(matchId), new BigInteger(OP_ADDR, 16));
    }

    @Test
    void matchOrdersRoundTripAndDecodeTheMatch() throws Exception {
        // The bytes field holds a serialized PayInfo because pay type 2 is used.
        BuyOrderResp buy = (BuyOrderResp) assertRoundTripSucceeds(buyOrder(2),
                buyResult(MATCH_ID, bankPayInfo().toByteArray()));
        assertEquals(MATCH_ID, buy.getMatchId());
        assertEquals(OP_ADDR, buy.getOpAddr());
        // 7250000000000000000 divided by 10^18 gives "7.25", with trailing zeros dropped.
        assertEquals("7.25", buy.getAmount());
        // Pay type 2 carries a PayInfo; its bank card sits at field 6.
        User.BankCard card = buy.getPayInfo().getBankCard();
        assertEquals("6217000012345678", card.getCardNumber());
        assertEquals("Li Lei", card.getHolderName());
        assertEquals("ICBC", card.getBankName());
        // With a PayInfo decoded, the pay-amount field stays null.
        assertNull(buy.getPayAmountInfo());

        SellOrderResp sell = (SellOrderResp) assertRoundTripSucceeds(sellOrder(), sellResult(MATCH_ID));
        assertEquals(MATCH_ID, sell.getMatchId());
        assertEquals(OP_ADDR, sell.getOpAddr());

        MerchantUserSellResp userSell = (MerchantUserSellResp) assertRoundTripSucceeds(merchantUserSell(),
                sellResult(MATCH_ID));
        assertEquals(MATCH_ID, userSell.getMatchId());
        assertEquals(OP_ADDR, userSell.getOpAddr());
    }

    @Test
    void buyOrderWithPayTypeBelowTwoReadsPayAmountInfo() throws Exception {
        // Pay type 0 makes the buy response read the bytes as this message, so equality checks the
        // whole message.
        User.PayAmountInfo info = User.PayAmountInfo.newBuilder()
                .setId(4)
                .setPayType(User.PayType.ALIPAY)
                .setAmount("50")
                .setQrCode("qr-4")
                .build();

        BuyOrderResp resp = (BuyOrderResp) assertRoundTripSucceeds(buyOrder(0),
                buyResult(MATCH_ID, info.toByteArray()));

        assertEquals(info, resp.getPayAmountInfo());
        assertNull(resp.getPayInfo());
    }

    @Test
    void zeroMatchIdMeansNoMatch() throws Exception {
        // Both sell-style requests share one result, since their outputs have the same shape.
        String sellNoMatch = sellResult(NO_MATCH);
        List<AbsContractCallReq<?>> reqs = List.of(buyOrder(2), sellOrder(), merchantUserSell());
        // The buy result carries empty pay bytes, so the zero match id alone decides the outcome.
        List<String> results = List.of(buyResult(NO_MATCH, new byte[0]), sellNoMatch, sellNoMatch);

        for (int i = 0; i < reqs.size(); i++) {
            ContractCallResponse resp = reqs.get(i).buildResp().decode(HASH, results.get(i));
            String name = reqs.get(i).getClass().getSimpleName();
            // Code -1 marks no match, yet the transaction hash is still filled in.
            assertEquals(-1, resp.getCode(), name);
            assertEquals(HASH, resp.getTxHash(), name);
        }
    }
}
