/*
 * Carries the arguments of the appealForceCancel call on the SOTCAppeal contract and turns them
 * into, and back from, hex call data through Contracts. toBytes writes four values in a fixed
 * order: match id bytes, content status as an integer, serialized content and serialized reason.
 * fromBytes reads the same positions, skipping the status slot.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;
import lombok.Data;

import java.math.BigInteger;

@Data
public class AppealForceCancelReq extends AbsContractCallReq<AppealForceCancelResp> {
    /**
     * Hex text of the bytes at call position 0; toBytes converts it back with
     * CryptoUtil.hexStrToBytes.
     */
    private String matchId;
    private Match.AppealRecord content;
    private Match.OpInfo reason;

    public AppealForceCancelReq() {
        super("SOTCAppeal", "appealForceCancel");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        byte[] matchIdBytes = tp.get(0);
        this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
        // index 1 carries the status, which is taken from content
        byte[] contentBytes = tp.get(2);
        this.content = Match.AppealRecord.parseFrom(contentBytes);
        byte[] reasonBytes = tp.get(3);
        this.reason = Match.OpInfo.parseFrom(reasonBytes);
    }

    @Override
    public String toBytes() {
        // The status argument comes from content.getStatus() through its decimal string, so
        // content and reason must both be set or this throws NullPointerException.
        return Contracts.encodeCall(getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(this.matchId),
                new BigInteger(this.content.getStatus() + ""), this.content.toByteArray(), this.reason.toByteArray()));
    }

    @Override
    public AppealForceCancelResp buildAccResp() {
        return new AppealForceCancelResp();
    }
}
