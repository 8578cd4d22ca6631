/*
 * Builds and parses call data for the SOTC contract's orderCancel method. The match id is sent as
 * raw bytes and the operation details as serialized Match.OpInfo bytes.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;

import lombok.Data;

@Data
public class OrderCancelReq extends AbsContractCallReq<OrderCancelResp> {
	
	public OrderCancelReq(){
		super("SOTC", "orderCancel");
	}
	
	private String matchId;		//订单号

	private Match.OpInfo reason;		//操作详情
	
	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		byte[] matchIdBytes = tp.get(0);
		// The id comes back as a hex string, so toBytes expects the same hex form that this line
		// produces.
		this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
		byte[] reasonBytes = tp.get(1);
		this.reason = Match.OpInfo.parseFrom(reasonBytes);
	}

	@Override
	public String toBytes() {
		// A missing reason is replaced by an empty OpInfo and stored in the field, so encoding
		// always has reason bytes to send.
		if(this.reason==null) {
			this.reason = Match.OpInfo.newBuilder().build();
		}
		return Contracts.encodeCall(this.getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(this.matchId), this.reason.toByteArray()));
	}

	@Override
	public OrderCancelResp buildAccResp() {
		return new OrderCancelResp();
	}
}
