/*
 * Carries the arguments of the orderForceCancel call on the SOTC contract and converts them to and
 * from the encoded call string. fromBytes decodes a two-slot tuple into a hex order ID and an
 * OpInfo reason, toBytes builds the tuple in the same slot order, and buildAccResp supplies the
 * matching response object.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;
import lombok.Data;

/**
 * <class name="OrderForceCancelReq">
 * <field type="byte[]" name="matchId" alias="订单ID" desc="订单ID哈希"></field>
 * <field type="Match.OpInfo" name="reason" alias="强制取消理由" desc="强制取消订单的理由"></field>
 * </class>
 * */

@Data
public class OrderForceCancelReq extends AbsContractCallReq<OrderForceCancelResp> {

    
    /**
     * Kept as a hex string: fromBytes fills it with bytesToHexStr and toBytes turns it back with
     * hexStrToBytes, so the encoded call carries raw bytes.
     */
    private String matchId;
    
    private Match.OpInfo reason;
    
    public OrderForceCancelReq() {super("SOTC", "orderForceCancel");}
    
    @Override
    public void fromBytes(String bytesString) throws Exception {
        Tuple tuple = Contracts.decodeCall(getContractC_M(), bytesString);
        
        byte[] matchIdBytes = tuple.get(0);
        this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
        
        byte[] reasonBytes = tuple.get(1);
        this.reason = Match.OpInfo.parseFrom(reasonBytes);
    }
    
    @Override
    public String toBytes() {
        // A null reason is replaced by an empty OpInfo and stored back in the field, so
        // reason.toByteArray() below never runs on null.
        if (reason == null) {
            reason = Match.OpInfo.newBuilder().build();
        }
        
        return Contracts.encodeCall(getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(matchId), reason.toByteArray()));
    }
    
    @Override
    public OrderForceCancelResp buildAccResp() {
        return new OrderForceCancelResp();
    }
}
