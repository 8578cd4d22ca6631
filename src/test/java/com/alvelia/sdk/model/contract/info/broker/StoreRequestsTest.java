/*
 * Round-trips every broker and merchant info-store request through assertRoundTripSucceeds. Each
 * request is encoded to call data and decoded into a fresh instance that must equal it. Its
 * response is then decoded from an empty result and must report code 1 with the hash. The shared
 * USER, PAY_INFO and PAY_AMOUNT_INFO messages feed both the broker and the merchant variants, so
 * the two families are checked with the same inputs.
 */
package com.alvelia.sdk.model.contract.info.broker;

import static com.alvelia.sdk.model.contract.ContractCalls.assertRoundTripSucceeds;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.model.contract.info.merchant.MerchantAddPayAmountInfoReq;
import com.alvelia.sdk.model.contract.info.merchant.MerchantAddPayInfoReq;
import com.alvelia.sdk.model.contract.info.merchant.MerchantInfoReq;
import com.alvelia.sdk.model.contract.info.merchant.MerchantRemovePayAmountInfoReq;
import com.alvelia.sdk.model.contract.info.merchant.MerchantRemovePayInfoReq;
import com.alvelia.sdk.model.contract.info.merchant.MerchantUpdatePayInfoReq;

/** The broker and merchant info stores: reg info, pay info and pay-amount info calls. */
class StoreRequestsTest {

    static final User.UserInfo USER = User.UserInfo.newBuilder()
            .setName("Zhang San")
            .setPhone("13800000000")
            .setEmail("zs@example.com")
            .build();

    /**
     * The id 3000000000 is above Integer.MAX_VALUE (2147483647), so the message itself must carry
     * it without sign loss, not just the request field.
     */
    static final User.PayInfo PAY_INFO = User.PayInfo.newBuilder()
            .setId(3000000000L)
            .setPayType(User.PayType.BANK_CARD)
            .setAccount("acc-1")
            .setBankCard(User.BankCard.newBuilder()
                    .setCardNumber("6222000011112222")
                    .setHolderName("Zhang San")
                    .setBankName("CCB"))
            .build();

    /**
     * Its amount "88.8" and id 12 match the broker pay-amount requests below, so request fields
     * and the embedded message agree.
     */
    static final User.PayAmountInfo PAY_AMOUNT_INFO = User.PayAmountInfo.newBuilder()
            .setId(12)
            .setPayType(User.PayType.WECHAT)
            .setAmount("88.8")
            .setQrCode("qr-12")
            .build();

    @Test
    void storeRequestsRoundTrip() throws Exception {
        // Every setter is called before encoding, so a field left out of toBytes or fromBytes
        // makes the copy differ and the equality check fail.
        BrokerInfoReq info = new BrokerInfoReq();
        info.setUinfo(USER);
        BrokerAddPayInfoReq addPay = new BrokerAddPayInfoReq();
        addPay.setPayType(2);
        addPay.setPayInfo(PAY_INFO);
        BrokerUpdatePayInfoReq updatePay = new BrokerUpdatePayInfoReq();
        updatePay.setPayType(2);
        // uint32 ids above Integer.MAX_VALUE must survive.
        updatePay.setId(3000000000L);
        updatePay.setPayInfo(PAY_INFO);
        BrokerRemovePayInfoReq removePay = new BrokerRemovePayInfoReq();
        removePay.setPayType(2);
        removePay.setId(3000000000L);
        BrokerAddPayAmountInfoReq addAmount = new BrokerAddPayAmountInfoReq();
        addAmount.setPayType(1);
        addAmount.setId(12);
        addAmount.setPayAmount("88.8");
        addAmount.setPayAmountInfo(PAY_AMOUNT_INFO);
        BrokerRemovePayAmountInfoReq removeAmount = new BrokerRemovePayAmountInfoReq();
        removeAmount.setPayType(1);
        removeAmount.setId(12);
        removeAmount.setPayAmount("88.8");

        MerchantInfoReq merchantInfo = new MerchantInfoReq();
        merchantInfo.setUinfo(USER);
        MerchantAddPayInfoReq merchantAddPay = new MerchantAddPayInfoReq();
        merchantAddPay.setPayType(2);
        merchantAddPay.setPayInfo(PAY_INFO);
        MerchantUpdatePayInfoReq merchantUpdatePay = new MerchantUpdatePayInfoReq();
        merchantUpdatePay.setPayType(2);
        merchantUpdatePay.setId(3000000000L);
        merchantUpdatePay.setPayInfo(PAY_INFO);
        MerchantRemovePayInfoReq merchantRemovePay = new MerchantRemovePayInfoReq();
        merchantRemovePay.setPayType(2);
        merchantRemovePay.setId(3000000000L);
        MerchantAddPayAmountInfoReq merchantAddAmount = new MerchantAddPayAmountInfoReq();
        merchantAddAmount.setPayType(1);
        merchantAddAmount.setId(12);
        // One in the 18th decimal place, the smallest amount an 18-decimal value can hold. A
        // scaling or rounding error would turn it into zero or another number and break the
        // equality.
        merchantAddAmount.setPayAmount("0.000000000000000001");
        merchantAddAmount.setPayAmountInfo(PAY_AMOUNT_INFO);
        MerchantRemovePayAmountInfoReq merchantRemoveAmount = new MerchantRemovePayAmountInfoReq();
        merchantRemoveAmount.setPayType(1);
        merchantRemoveAmount.setId(12);
        merchantRemoveAmount.setPayAmount("0.000000000000000001");

        // Twelve requests, six per family, in matching order.
        List<AbsContractCallReq<?>> reqs = List.of(info, addPay, updatePay, removePay, addAmount, removeAmount,
                merchantInfo, merchantAddPay, merchantUpdatePay, merchantRemovePay, merchantAddAmount,
                merchantRemoveAmount);
        for (AbsContractCallReq<?> req : reqs) {
            // These calls have no output to decode, so an empty result must still give success.
            assertRoundTripSucceeds(req, "");
        }
    }
}
