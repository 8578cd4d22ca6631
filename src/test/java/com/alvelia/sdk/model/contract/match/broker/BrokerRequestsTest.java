/*
 * Round-trips the broker requests of the match contract and checks how the three requests that
 * read a block height from return data treat a height of 0. The returnData helper encodes a
 * uint256 tuple as call return data. The online, pay-info change and heartbeat requests are given
 * a height, while offline and limit-append are not. A response decoded from height 0 must carry
 * code -1 and still report the transaction hash.
 */
package com.alvelia.sdk.model.contract.match.broker;

import static com.alvelia.sdk.model.contract.ContractCalls.HASH;
import static com.alvelia.sdk.model.contract.ContractCalls.assertRoundTripSucceeds;
import static com.alvelia.sdk.model.contract.ContractCalls.returnData;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alvelia.sdk.model.ContractCallResponse;
import com.alvelia.sdk.model.OnlinePayInfoData;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

class BrokerRequestsTest {

    /**
     * payType is cast to byte, so only values in byte range keep their value, while the pay id
     * stays a full int.
     */
    static OnlinePayInfoData payChannel(int payType, int payId, String amount) {
        OnlinePayInfoData data = new OnlinePayInfoData();
        data.setPayType((byte) payType);
        data.setPayId(payId);
        data.setAmount(amount);
        return data;
    }

    // Two 32-byte records; the pay id needs all four of its bytes.
    static final List<OnlinePayInfoData> CHANNELS = List.of(
            payChannel(2, 305419896, "1500.75"),
            payChannel(0, 7, "0.000000000000000001"));

    static BrokerOnlineReq online() {
        BrokerOnlineReq req = new BrokerOnlineReq();
        req.setList(CHANNELS);
        req.setTotalSell("1000");
        req.setTotalBuy("500.5");
        return req;
    }

    static BrokerChangeOnlinePayInfoReq changePayInfo() {
        BrokerChangeOnlinePayInfoReq req = new BrokerChangeOnlinePayInfoReq();
        req.setList(CHANNELS);
        return req;
    }

    /**
     * Wraps returnData for a single uint256 value, which is how the online, pay-info and heartbeat
     * responses receive the block height.
     */
    static String blockHeight(long height) throws Exception {
        return returnData("(uint256)", BigInteger.valueOf(height));
    }

    @Test
    void brokerRequestsRoundTrip() throws Exception {
        BrokerAppendLimitReq appendLimit = new BrokerAppendLimitReq();
        appendLimit.setAppendSellAmount("10");
        appendLimit.setAppendBuyAmount("2.5");

        assertRoundTripSucceeds(online(), blockHeight(1));
        assertRoundTripSucceeds(changePayInfo(), blockHeight(1));
        // Heartbeat sets no arguments, and the only input is the height in its return data.
        assertRoundTripSucceeds(new HeartBeatReq(), blockHeight(88));
        assertRoundTripSucceeds(new BrokerOfflineReq(), "");
        assertRoundTripSucceeds(appendLimit, "");
    }

    @Test
    void blockHeightZeroIsFailure() throws Exception {
        for (AbsContractCallReq<?> req : List.of(online(), changePayInfo(), new HeartBeatReq())) {
            // The response is decoded straight from buildResp() so its failure code can be read: a
            // height of 0 yields code -1 while the hash is kept.
            ContractCallResponse resp = req.buildResp().decode(HASH, blockHeight(0));
            String name = req.getClass().getSimpleName();
            assertEquals(-1, resp.getCode(), name);
            assertEquals(HASH, resp.getTxHash(), name);
        }
    }
}
