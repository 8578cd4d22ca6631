/*
 * Request for the BrokerStore modifyPayInfo call, carrying payType, id and a PayInfo message:
 * toBytes encodes them as a three-item tuple with the message serialized to bytes, and fromBytes
 * restores them from the same positions.
 */
package com.alvelia.sdk.model.contract.info.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import lombok.Data;

@Data
public class BrokerUpdatePayInfoReq extends AbsContractCallReq<BrokerUpdatePayInfoResp> {
	
	private int payType;
	private long id;
	private User.PayInfo payInfo;
	
	public BrokerUpdatePayInfoReq() {
		super("BrokerStore", "modifyPayInfo");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		this.payType = tp.get(0);
		this.id = tp.get(1);
		byte[] data = tp.get(2);
		this.payInfo = User.PayInfo.parseFrom(data);
	}

	@Override
	public String toBytes() {
		// payInfo must be set before encoding, otherwise toByteArray throws NullPointerException.
		return Contracts.encodeCall(getContractC_M(), new Tuple(payType, id, payInfo.toByteArray()));
	}

	@Override
	public BrokerUpdatePayInfoResp buildAccResp() {
		return new BrokerUpdatePayInfoResp();
	}
}
