/*
 * Maps the orderForceRelease call on the SOTC contract to an order ID string and an OpInfo reason
 * and back. fromBytes reads tuple slots 0 and 1, toBytes writes them in that order, and
 * buildAccResp creates an OrderForceReleaseResp.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;
import lombok.Data;

/**
 * <class name="OrderForceReleaseReq">
 * <field type="byte[]" name="matchId" alias="订单ID" desc="订单ID哈希"></field>
 * <field type="Match.OpInfo" name="reason" alias="强制放行理由" desc="强制放行订单的理由"></field>
 * </class>
 * */

@Data
public class OrderForceReleaseReq extends AbsContractCallReq<OrderForceReleaseResp> {

    
    private String matchId;
    
    private Match.OpInfo reason;
    
    public OrderForceReleaseReq() {super("SOTC", "orderForceRelease");}
    
    @Override
    public void fromBytes(String bytesString) throws Exception {
        
        // Any failure in decoding the call string propagates from here, since fromBytes declares
        // throws Exception.
        Tuple tuple = Contracts.decodeCall(getContractC_M(), bytesString);
        
        byte[] matchIdBytes = tuple.get(0);
        // Stored in hex form; toBytes passes it through hexStrToBytes so the round trip yields the
        // same bytes.
        this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
        
        byte[] reasonBytes = tuple.get(1);
        this.reason = Match.OpInfo.parseFrom(reasonBytes);
    }
    
    @Override
    public String toBytes() {
        // An unset reason is encoded as an empty OpInfo instead of failing, and the field keeps
        // that empty value afterwards.
        if (reason == null) {
            reason = Match.OpInfo.newBuilder().build();
        }
        
        return Contracts.encodeCall(getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(matchId), reason.toByteArray()));
    }
    
    @Override
    public OrderForceReleaseResp buildAccResp() {return new OrderForceReleaseResp();}
}
