/*
 * Builds and parses call data for appealForcePay on the SOTCAppeal contract, using the same
 * four-position layout as the other forced appeal requests. The layout is match id bytes, status
 * integer, serialized AppealRecord and serialized OpInfo. The decoder rebuilds the match id,
 * content and reason and leaves out the status slot.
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
public class AppealForcePayReq extends AbsContractCallReq<AppealForcePayResp> {
    private String matchId;
    private Match.AppealRecord content;
    private Match.OpInfo reason;

    public AppealForcePayReq() {
        super("SOTCAppeal", "appealForcePay");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        // After a round trip the status lives only inside the parsed content, because the separate
        // integer at position 1 is never stored.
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
        // Content and reason must be non-null here, since both are serialized and the status is
        // read from content.
        return Contracts.encodeCall(getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(this.matchId),
                new BigInteger(this.content.getStatus() + ""), this.content.toByteArray(), this.reason.toByteArray()));
    }

    @Override
    public AppealForcePayResp buildAccResp() {
        return new AppealForcePayResp();
    }
}
