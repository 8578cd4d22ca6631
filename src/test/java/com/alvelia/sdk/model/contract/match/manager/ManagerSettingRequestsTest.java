/*
 * Round-trips the manager setting requests of the match contract: fee and divided ratios, order
 * and broker limits, timeout block count, per-pay-type enable flags and the two-step manager
 * change. It also checks the pending order count response. ChangePendingOrderNumReq is the only
 * request here given return data, and its response reads the uint256 back as pendingSize. A zero
 * value turns that response into a failure with code -1, the hash kept and no pending size.
 */
package com.alvelia.sdk.model.contract.match.manager;

import static com.alvelia.sdk.model.contract.ContractCalls.HASH;
import static com.alvelia.sdk.model.contract.ContractCalls.assertRoundTripSucceeds;
import static com.alvelia.sdk.model.contract.ContractCalls.returnData;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alvelia.sdk.model.contract.AbsContractCallReq;

class ManagerSettingRequestsTest {

    /**
     * Shared by both tests: the success test returns 20, matching the size set here, and the
     * failure test returns 0.
     */
    static ChangePendingOrderNumReq pendingOrderNum() {
        ChangePendingOrderNumReq req = new ChangePendingOrderNumReq();
        req.setPendingSize("20");
        return req;
    }

    @Test
    void managerSettingRequestsRoundTrip() throws Exception {
        ChangeFeeRatioReq feeRatio = new ChangeFeeRatioReq();
        feeRatio.setSellFeeRatio("30");
        feeRatio.setBuyFeeRatio("25");

        ChangeDividedRatioReq dividedRatio = new ChangeDividedRatioReq();
        dividedRatio.setSellFeeRatio("400");
        dividedRatio.setBuyFeeRatio("600");

        // The limits mix whole and fractional amounts, so the scaled encoding is exercised for
        // both kinds.
        ChangeOrderLimitReq orderLimit = new ChangeOrderLimitReq();
        orderLimit.setMinBuyLimit("100");
        orderLimit.setMaxBuyLimit("50000");
        orderLimit.setMinSellLimit("0.5");
        orderLimit.setMaxSellLimit("20000.25");

        ChangeBrokerBuySellLimitReq brokerLimit = new ChangeBrokerBuySellLimitReq();
        brokerLimit.setMinBuyLimit("200");
        brokerLimit.setMaxBuyLimit("60000");
        brokerLimit.setMinSellLimit("1.5");
        brokerLimit.setMaxSellLimit("30000.75");

        ChangeTimeOutBlockNumberReq timeOut = new ChangeTimeOutBlockNumberReq();
        timeOut.setBlockHeight("600");

        ChangeEnablePayAmountReq enablePayAmount = new ChangeEnablePayAmountReq();
        enablePayAmount.setPayTypes(List.of(0, 1, 2));
        // One flag per pay type, with equal lengths. RelationAndFeeRequestsTest shows toBytes
        // refusing lists of different lengths.
        enablePayAmount.setIsOpens(List.of(true, false, true));

        // Both addresses are bare 40-digit hex strings without a 0x prefix.
        ChangeManagerRequestReq managerRequest = new ChangeManagerRequestReq();
        managerRequest.setNewAddr("00c1f4892e8db50916a1fcbe62f053d77bd12da2");
        managerRequest.setClearAddr("fb3c40290a6913c6b9e16251bacc1a5417c99005");

        // The request id is 64 hex digits, a 32-byte value.
        ChangeManagerConfirmReq managerConfirm = new ChangeManagerConfirmReq();
        managerConfirm.setRequestId("0f1e2d3c4b5a69788796a5b4c3d2e1f00f1e2d3c4b5a69788796a5b4c3d2e1f0");

        List<AbsContractCallReq<?>> reqs = List.of(feeRatio, dividedRatio, orderLimit, brokerLimit, timeOut,
                enablePayAmount, managerRequest, managerConfirm);
        for (AbsContractCallReq<?> req : reqs) {
            assertRoundTripSucceeds(req, "");
        }

        // The cast relies on assertRoundTripSucceeds returning the decoded response, and
        // pendingSize comes back as the decimal string of the uint256.
        ChangePendingOrderNumResp pending = (ChangePendingOrderNumResp) assertRoundTripSucceeds(pendingOrderNum(),
                returnData("(uint256)", BigInteger.valueOf(20)));
        assertEquals("20", pending.getPendingSize());
    }

    @Test
    void pendingSizeZeroIsFailure() throws Exception {
        ChangePendingOrderNumResp resp = pendingOrderNum().buildResp()
                .decode(HASH, returnData("(uint256)", BigInteger.ZERO));

        assertEquals(-1, resp.getCode());
        assertEquals(HASH, resp.getTxHash());
        // On failure the pending size is left null rather than set to "0".
        assertNull(resp.getPendingSize());
    }
}
