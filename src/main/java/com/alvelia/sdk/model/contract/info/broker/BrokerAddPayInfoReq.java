/*
 * Request for the BrokerStore addPayInfo call, carrying payType and a PayInfo message: toBytes
 * encodes the pair as a tuple with the message serialized to bytes, and fromBytes decodes the same
 * two positions.
 */
package com.alvelia.sdk.model.contract.info.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import lombok.Data;

@Data
public class BrokerAddPayInfoReq extends AbsContractCallReq<BrokerAddPayInfoResp> {
	
	private int payType;
	private User.PayInfo payInfo;
	
	public BrokerAddPayInfoReq() {
		super("BrokerStore", "addPayInfo");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		this.payType = tp.get(0);
		byte[] data = tp.get(1);
		// The second item holds raw bytes, which are parsed back into a PayInfo message.
		this.payInfo = User.PayInfo.parseFrom(data);
	}

	@Override
	public String toBytes() {
		return Contracts.encodeCall(getContractC_M(), new Tuple(payType, payInfo.toByteArray()));
	}

	@Override
	public BrokerAddPayInfoResp buildAccResp() {
		return new BrokerAddPayInfoResp();
	}
}
