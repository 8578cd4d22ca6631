/*
 * Holds the order ID and reason for the orderForcePay call on the SOTC contract, with fromBytes
 * and toBytes as inverse conversions between these fields and the encoded call. Slot 0 of the
 * tuple is the order ID bytes and slot 1 the serialized OpInfo.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;
import lombok.Data;

/**
 * <class name="OrderForcePayReq">
 * <field type="byte[]" name="matchId" alias="订单ID" desc="订单ID哈希"></field>
 * <field type="Match.OpInfo" name="reason" alias="强制支付理由" desc="强制支付订单的理由"></field>
 * </class>
*/

@Data
public class OrderForcePayReq extends  AbsContractCallReq<OrderForcePayResp>  {

    
    private String matchId;
    
    private Match.OpInfo reason;
    
    public OrderForcePayReq() {super("SOTC", "orderForcePay");}
    
    @Override
    public void fromBytes(String bytesString) throws Exception {
        Tuple tuple = Contracts.decodeCall(getContractC_M(), bytesString);
        
        byte[] matchIdBytes = tuple.get(0);
        // The decoded bytes become a hex string here, and toBytes converts that string back to
        // bytes before encoding.
        this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
        
        byte[] reasonBytes = tuple.get(1);
        // parseFrom is declared to throw, and that exception propagates out of fromBytes.
        this.reason = Match.OpInfo.parseFrom(reasonBytes);
    }
    
    @Override
    public String toBytes() {
        // Without this default, reason.toByteArray() would throw a NullPointerException; the empty
        // OpInfo is also kept in the field afterwards.
        if (reason == null) {
            reason = Match.OpInfo.newBuilder().build();
        }
        
        return Contracts.encodeCall(getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(matchId), reason.toByteArray()));
    }
    
    @Override
    public OrderForcePayResp buildAccResp() {
        return new OrderForcePayResp();
    }

    
}
