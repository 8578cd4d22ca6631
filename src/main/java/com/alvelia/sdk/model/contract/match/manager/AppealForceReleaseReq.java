/*
 * Encodes and decodes the appealForceRelease call on SOTCAppeal. The match id travels as raw bytes
 * built from its hex string, and the status integer is copied out of the AppealRecord. The record
 * and the OpInfo reason go as serialized byte arrays, and fromBytes maps each position back to its
 * field.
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
public class AppealForceReleaseReq extends AbsContractCallReq<AppealForceReleaseResp> {
    private String matchId;
    private Match.AppealRecord content;
    private Match.OpInfo reason;

    public AppealForceReleaseReq() {
        super("SOTCAppeal", "appealForceRelease");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        byte[] matchIdBytes = tp.get(0);
        this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
        // index 1 carries the status, which is taken from content
        byte[] contentBytes = tp.get(2);
        // parseFrom throws when the bytes at position 2 are not a valid AppealRecord, and that
        // exception leaves fromBytes through its throws clause.
        this.content = Match.AppealRecord.parseFrom(contentBytes);
        byte[] reasonBytes = tp.get(3);
        this.reason = Match.OpInfo.parseFrom(reasonBytes);
    }

    @Override
    public String toBytes() {
        // Argument order must match the positions fromBytes reads; the status at index 1 has no
        // field of its own, so content has to be set first.
        return Contracts.encodeCall(getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(this.matchId),
                new BigInteger(this.content.getStatus() + ""), this.content.toByteArray(), this.reason.toByteArray()));
    }

    @Override
    public AppealForceReleaseResp buildAccResp() {
        return new AppealForceReleaseResp();
    }
}
