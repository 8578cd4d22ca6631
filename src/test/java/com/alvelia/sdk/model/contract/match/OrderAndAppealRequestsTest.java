/*
 * Builds each order-lifecycle and appeal request of the match contract from fixed sample values
 * and puts every one through the shared ContractCalls round-trip assertion. The appeal test also
 * decodes each encoded call with Contracts.decodeCall against the request's getContractC_M() and
 * checks that argument index 1 equals the record's status of 3. The match id comes from
 * MatchOrderRequestsTest. The operator info and the appeal record are built once and shared by all
 * requests that take them.
 */
package com.alvelia.sdk.model.contract.match;

import static com.alvelia.sdk.model.contract.ContractCalls.assertRoundTripSucceeds;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.model.contract.match.manager.AppealForceCancelReq;
import com.alvelia.sdk.model.contract.match.manager.AppealForcePayReq;
import com.alvelia.sdk.model.contract.match.manager.AppealForceReleaseReq;
import com.alvelia.sdk.model.contract.match.manager.OrderForceCancelReq;
import com.alvelia.sdk.model.contract.match.manager.OrderForcePayReq;
import com.alvelia.sdk.model.contract.match.manager.OrderForceReleaseReq;

class OrderAndAppealRequestsTest {

    /**
     * Taken from MatchOrderRequestsTest so the id value is defined in one place for both test
     * classes.
     */
    static final String MATCH_ID = MatchOrderRequestsTest.MATCH_ID;

    /**
     * The same reason object is set on every release, cancel and force request in both tests
     * below.
     */
    static final Match.OpInfo OP_INFO = Match.OpInfo.newBuilder()
            .setOperator("op-1")
            .setReason("buyer did not pay")
            .build();

    /**
     * Status 3 is the value the appeal test expects as the decoded second call argument, so
     * changing it here means changing the BigInteger.valueOf(3) check too. Two images give the
     * repeated field more than one entry.
     */
    static final Match.AppealRecord APPEAL = Match.AppealRecord.newBuilder()
            .setStatus(3)
            .setContent("paid but not released")
            .addImages("proof-1.png")
            .addImages("proof-2.png")
            .build();

    @Test
    void orderLifecycleRequestsRoundTrip() throws Exception {
        // Pay is the only lifecycle request here that carries a pay record instead of an operator
        // reason.
        OrderPayReq pay = new OrderPayReq();
        pay.setMatchId(MATCH_ID);
        pay.setPayRecord(User.PayRecord.newBuilder()
                .setPayType(User.PayType.BANK_CARD)
                .setPayId(7)
                .setAmount("12.5")
                .setVoucher("voucher-7")
                .build());
        OrderReleaseReq release = new OrderReleaseReq();
        release.setMatchId(MATCH_ID);
        release.setReason(OP_INFO);
        OrderCancelReq cancel = new OrderCancelReq();
        cancel.setMatchId(MATCH_ID);
        cancel.setReason(OP_INFO);
        OrderForcePayReq forcePay = new OrderForcePayReq();
        forcePay.setMatchId(MATCH_ID);
        forcePay.setReason(OP_INFO);
        OrderForceReleaseReq forceRelease = new OrderForceReleaseReq();
        forceRelease.setMatchId(MATCH_ID);
        forceRelease.setReason(OP_INFO);
        OrderForceCancelReq forceCancel = new OrderForceCancelReq();
        forceCancel.setMatchId(MATCH_ID);
        forceCancel.setReason(OP_INFO);

        // Typing the list as AbsContractCallReq<?> lets one loop drive requests with different
        // response types through the same assertion.
        for (AbsContractCallReq<?> req : List.of(pay, release, cancel, forcePay, forceRelease, forceCancel)) {
            assertRoundTripSucceeds(req, "");
        }
    }

    @Test
    void appealRequestsRoundTripAndSendTheRecordStatus() throws Exception {
        // AppendAppealReq takes only the record, while the three manager force requests take the
        // record plus the shared operator reason.
        AppendAppealReq append = new AppendAppealReq();
        append.setMatchId(MATCH_ID);
        append.setContent(APPEAL);
        AppealForceCancelReq forceCancel = new AppealForceCancelReq();
        forceCancel.setMatchId(MATCH_ID);
        forceCancel.setContent(APPEAL);
        forceCancel.setReason(OP_INFO);
        AppealForcePayReq forcePay = new AppealForcePayReq();
        forcePay.setMatchId(MATCH_ID);
        forcePay.setContent(APPEAL);
        forcePay.setReason(OP_INFO);
        AppealForceReleaseReq forceRelease = new AppealForceReleaseReq();
        forceRelease.setMatchId(MATCH_ID);
        forceRelease.setContent(APPEAL);
        forceRelease.setReason(OP_INFO);

        for (AbsContractCallReq<?> req : List.of(append, forceCancel, forcePay, forceRelease)) {
            assertRoundTripSucceeds(req, "");
            // The status also travels on its own as the uint256 second argument.
            BigInteger status = Contracts.decodeCall(req.getContractC_M(), req.toBytes()).get(1);
            // The class name is the failure message, so a failure names the request whose encoding
            // lost or moved the status.
            assertEquals(BigInteger.valueOf(3), status, req.getClass().getSimpleName());
        }
    }
}
