/*
 * Builds and parses the hex payload of an appendAppeal call: a match id kept as a hex string and a
 * Match.AppealRecord, both passed through Contracts with getContractC_M().
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigInteger;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class AppendAppealReq extends AbsContractCallReq<AppendAppealResp> {
    /**
     * 对应的订单id
     */
    private String matchId;
    /**
     * 申述的附加内容
     */
    private Match.AppealRecord content;

    public AppendAppealReq() {
        super("SOTCAppeal", "appendAppeal");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        // Slot 1 holds the status, which is skipped here because the parsed record already carries
        // it.
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        byte[] matchIdBytes = tp.get(0);
        this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
        byte[] contentBytes = tp.get(2);
        this.content = Match.AppealRecord.parseFrom(contentBytes);
    }

    @Override
    public String toBytes() {
        // content must be set before this call; its status is sent again in slot 1 as a decimal
        // BigInteger, e.g. status 2 becomes "2".
        return Contracts.encodeCall(getContractC_M(),
                new Tuple(CryptoUtil.hexStrToBytes(this.matchId),
                        new BigInteger(this.content.getStatus() + ""),
                        this.content.toByteArray()));
    }

    @Override
    public AppendAppealResp buildAccResp() {
        return new AppendAppealResp();
    }
}
