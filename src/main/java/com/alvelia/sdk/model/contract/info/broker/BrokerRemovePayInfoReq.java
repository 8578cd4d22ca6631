/*
 * Request for the BrokerStore removePayInfo call, identified by payType and id: toBytes encodes
 * the two as a tuple, and fromBytes reads them back from positions 0 and 1.
 */
package com.alvelia.sdk.model.contract.info.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import lombok.Data;

@Data
public class BrokerRemovePayInfoReq extends AbsContractCallReq<BrokerRemovePayInfoResp> {
	
	private int payType;
	private long id;
	
	public BrokerRemovePayInfoReq() {
		super("BrokerStore", "removePayInfo");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		this.payType = tp.get(0);
		this.id = tp.get(1);
	}

	@Override
	public String toBytes() {
		// Both fields are primitives, so a request whose fields were never set encodes as zeros
		// and does not fail.
		return Contracts.encodeCall(getContractC_M(), new Tuple(payType, id));
	}

	@Override
	public BrokerRemovePayInfoResp buildAccResp() {
		return new BrokerRemovePayInfoResp();
	}
}
