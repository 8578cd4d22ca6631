/*
 * Covers the relation and fee requests of the match contract: broker and merchant registration and
 * joining by invite code, default and per-subordinate fees, level-1 fee changes, registration fee
 * templates and level-1 assignment. Small factory methods build requests that both the round-trip
 * tests and the refusal test reuse. In the refusal test, an otherwise valid request is given a
 * single bad argument. Round-trip requests go through the shared ContractCalls assertion, and
 * refusal cases call toBytes directly and expect ChainException, RuntimeException or
 * NumberFormatException.
 */
package com.alvelia.sdk.model.contract.match;

import static com.alvelia.sdk.model.contract.ContractCalls.assertRoundTripSucceeds;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.model.contract.match.manager.ChangeEnablePayAmountReq;
import com.alvelia.sdk.model.contract.match.manager.ManagerChangeBrokerRegFeeTemplateReq;
import com.alvelia.sdk.model.contract.match.manager.ManagerChangeLevel1BrokerFeeReq;
import com.alvelia.sdk.model.contract.match.manager.ManagerChangeLevel1MerchantFeeReq;
import com.alvelia.sdk.model.contract.match.manager.ManagerChangeMerchantRegFeeTemplateReq;
import com.alvelia.sdk.model.contract.match.manager.SetLevel1BrokerOrMerchantReq;

/**
 * Fee values differ from slot to slot, so a swapped slot breaks the round trip. Min and max
 * are amounts (scaled by 10^18), ratios plain integers.
 */
class RelationAndFeeRequestsTest {

    /**
     * A bare 40-digit hex address with no 0x prefix. It is used both as a subordinate address and
     * as the level-1 address.
     */
    static final String SUB_ADDR = "00001f8b2cd5a1e9f6c4b3a2918d7e6f5a4b3c2d";

    /**
     * Only the code is set. The refusal test shows toBytes rejecting "M001" here while the round
     * trip accepts "B001", and merchantReg behaves the other way round.
     */
    static BrokerRegRelationReq brokerReg(String code) {
        BrokerRegRelationReq req = new BrokerRegRelationReq();
        req.setMycode(code);
        return req;
    }

    static MerchantRegRelationReq merchantReg(String code) {
        MerchantRegRelationReq req = new MerchantRegRelationReq();
        req.setMycode(code);
        return req;
    }

    /**
     * The code list is the only parameter, so the refusal test can pass an empty list while
     * keeping the same valid fees. The round trip uses two codes.
     */
    static ManagerChangeLevel1BrokerFeeReq level1BrokerFee(List<String> codes) {
        ManagerChangeLevel1BrokerFeeReq req = new ManagerChangeLevel1BrokerFeeReq();
        req.setCodes(codes);
        req.setSellFeeMin("0.1");
        req.setSellFeeMax("20");
        req.setSellFeeRatio("30");
        req.setBuyFeeMin("0.2");
        req.setBuyFeeMax("40");
        req.setBuyFeeRatio("25");
        return req;
    }

    /**
     * Mirrors level1BrokerFee with its own values, and an empty code list is refused in the same
     * way.
     */
    static ManagerChangeLevel1MerchantFeeReq level1MerchantFee(List<String> codes) {
        ManagerChangeLevel1MerchantFeeReq req = new ManagerChangeLevel1MerchantFeeReq();
        req.setCodes(codes);
        req.setSellFeeMin("0.3");
        req.setSellFeeMax("21");
        req.setSellFeeRatio("31");
        req.setBuyFeeMin("0.4");
        req.setBuyFeeMax("41");
        req.setBuyFeeRatio("26");
        return req;
    }

    @Test
    void relationRequestsRoundTrip() throws Exception {
        // The invite codes match the codes used by the registration requests in the loop below,
        // but each request is still encoded and checked on its own, with no state carried between
        // them.
        BrokerJoinRelationReq brokerJoin = new BrokerJoinRelationReq();
        brokerJoin.setMycode("B002");
        brokerJoin.setInvitecode("B001");
        MerchantJoinRelationReq merchantJoin = new MerchantJoinRelationReq();
        merchantJoin.setMycode("M002");
        merchantJoin.setInvitecode("M001");

        for (AbsContractCallReq<?> req : List.of(brokerReg("B001"), merchantReg("M001"), brokerJoin, merchantJoin)) {
            assertRoundTripSucceeds(req, "");
        }
    }

    @Test
    void feeRequestsRoundTrip() throws Exception {
        // The default sub-fee requests are keyed by the caller's own code. The per-subordinate
        // requests further down are keyed by a sub code together with the subordinate address.
        BrokerChangeDefaultSubFeeReq brokerDefault = new BrokerChangeDefaultSubFeeReq();
        brokerDefault.setMycode("B001");
        brokerDefault.setSellFeeMin("0.5");
        brokerDefault.setSellFeeMax("22");
        brokerDefault.setSellFeeRatio("32");
        brokerDefault.setBuyFeeMin("0.6");
        brokerDefault.setBuyFeeMax("42");
        brokerDefault.setBuyFeeRatio("27");

        MerchantChangeDefaultSubFeeReq merchantDefault = new MerchantChangeDefaultSubFeeReq();
        merchantDefault.setMycode("M001");
        merchantDefault.setSellFeeMin("0.7");
        merchantDefault.setSellFeeMax("23");
        merchantDefault.setSellFeeRatio("33");
        merchantDefault.setBuyFeeMin("0.8");
        merchantDefault.setBuyFeeMax("43");
        merchantDefault.setBuyFeeRatio("28");

        BrokerChangeSubFeeReq brokerSub = new BrokerChangeSubFeeReq();
        brokerSub.setSubcode("B002");
        brokerSub.setSubaddr(SUB_ADDR);
        brokerSub.setSellFeeMin("0.9");
        brokerSub.setSellFeeMax("24");
        brokerSub.setSellFeeRatio("34");
        brokerSub.setBuyFeeMin("1.1");
        brokerSub.setBuyFeeMax("44");
        brokerSub.setBuyFeeRatio("29");

        MerchantChangeSubFeeReq merchantSub = new MerchantChangeSubFeeReq();
        merchantSub.setSubcode("M002");
        merchantSub.setSubaddr(SUB_ADDR);
        merchantSub.setSellFeeMin("1.2");
        merchantSub.setSellFeeMax("25");
        merchantSub.setSellFeeRatio("35");
        merchantSub.setBuyFeeMin("1.3");
        merchantSub.setBuyFeeMax("45");
        merchantSub.setBuyFeeRatio("36");

        // A template holds twelve values: min, max and ratio for sell and for buy, first for the
        // registrant and then for its subordinates.
        ManagerChangeBrokerRegFeeTemplateReq brokerTemplate = new ManagerChangeBrokerRegFeeTemplateReq();
        brokerTemplate.setBrokerSellFeeMin("0.01");
        brokerTemplate.setBrokerSellFeeMax("10");
        brokerTemplate.setBrokerSellFeeRatio("1");
        brokerTemplate.setBrokerBuyFeeMin("0.02");
        brokerTemplate.setBrokerBuyFeeMax("11");
        brokerTemplate.setBrokerBuyFeeRatio("2");
        brokerTemplate.setBrokerSubSellFeeMin("0.03");
        brokerTemplate.setBrokerSubSellFeeMax("12");
        brokerTemplate.setBrokerSubSellFeeRatio("3");
        brokerTemplate.setBrokerSubBuyFeeMin("0.04");
        brokerTemplate.setBrokerSubBuyFeeMax("13");
        brokerTemplate.setBrokerSubBuyFeeRatio("4");

        ManagerChangeMerchantRegFeeTemplateReq merchantTemplate = new ManagerChangeMerchantRegFeeTemplateReq();
        merchantTemplate.setMerchantSellFeeMin("0.05");
        merchantTemplate.setMerchantSellFeeMax("14");
        merchantTemplate.setMerchantSellFeeRatio("5");
        merchantTemplate.setMerchantBuyFeeMin("0.06");
        merchantTemplate.setMerchantBuyFeeMax("15");
        merchantTemplate.setMerchantBuyFeeRatio("6");
        merchantTemplate.setMerchantSubSellFeeMin("0.07");
        merchantTemplate.setMerchantSubSellFeeMax("16");
        merchantTemplate.setMerchantSubSellFeeRatio("7");
        merchantTemplate.setMerchantSubBuyFeeMin("0.08");
        merchantTemplate.setMerchantSubBuyFeeMax("17");
        merchantTemplate.setMerchantSubBuyFeeRatio("8");

        // The level-1 request combines an address and an invite code with the same twelve fee
        // values that a template carries.
        SetLevel1BrokerOrMerchantReq level1 = new SetLevel1BrokerOrMerchantReq();
        level1.setAddress(SUB_ADDR);
        level1.setInvitecode("B100");
        level1.setSellFeeMin("0.15");
        level1.setSellFeeMax("50");
        level1.setSellFeeRatio("9");
        level1.setBuyFeeMin("0.25");
        level1.setBuyFeeMax("51");
        level1.setBuyFeeRatio("10");
        level1.setSubSellFeeMin("0.35");
        level1.setSubSellFeeMax("52");
        level1.setSubSellFeeRatio("11");
        level1.setSubBuyFeeMin("0.45");
        level1.setSubBuyFeeMax("53");
        level1.setSubBuyFeeRatio("12");

        // Holding the mixed types as AbsContractCallReq<?> lets one loop check all nine requests.
        List<AbsContractCallReq<?>> reqs = List.of(brokerDefault, merchantDefault, brokerSub, merchantSub,
                level1BrokerFee(List.of("B001", "B002")), level1MerchantFee(List.of("M001", "M002")),
                brokerTemplate, merchantTemplate, level1);
        for (AbsContractCallReq<?> req : reqs) {
            assertRoundTripSucceeds(req, "");
        }
    }

    @Test
    void toBytesRefusesInvalidArguments() {
        // Each case differs from a request that round-trips above only in the bad argument, so the
        // exception must come from toBytes checking that argument.
        assertThrows(ChainException.class, () -> brokerReg("M001").toBytes());
        assertThrows(ChainException.class, () -> merchantReg("B001").toBytes());
        assertThrows(ChainException.class, () -> level1BrokerFee(List.of()).toBytes());
        assertThrows(ChainException.class, () -> level1MerchantFee(List.of()).toBytes());

        // Fewer pay types than flags would still encode if the lengths were not compared.
        ChangeEnablePayAmountReq enable = new ChangeEnablePayAmountReq();
        enable.setPayTypes(List.of(0));
        enable.setIsOpens(List.of(true, false));
        // Only an unchecked exception is required here, not a specific type.
        assertThrows(RuntimeException.class, enable::toBytes);
    }

    @Test
    void amountWithMoreThan18DecimalsIsRefused() {
        BuyOrderReq req = MatchOrderRequestsTest.buyOrder(2);
        // One unit at the 19th decimal place: scaled by 10^18 it becomes 1000000000000000000.1,
        // which is not a whole number of units.
        req.setOrderAmount("1.0000000000000000001");

        // NumberFormatException rather than ChainException matches AccountUtilTest, where
        // BigInteger rejects the scaled string.
        assertThrows(NumberFormatException.class, req::toBytes);
    }
}
