/*
 * Request for the BrokerStore removePayAmountInfo call: payType, id and the amount are encoded as
 * a three-item tuple, and fromBytes and toBytes use the same order.
 */
package com.alvelia.sdk.model.contract.info.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;

@Data
public class BrokerRemovePayAmountInfoReq extends AbsContractCallReq<BrokerRemovePayAmountInfoResp> {
	
	private int payType;
	private long id;
	private String payAmount;
	
	public BrokerRemovePayAmountInfoReq() {
		super("BrokerStore", "removePayAmountInfo");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		this.payType = tp.get(0);
		this.id = tp.get(1);
		// The amount is decoded as a BigInteger and kept as the string AccountUtil.div18 makes
		// from its base-10 text.
		this.payAmount = AccountUtil.div18(((BigInteger) tp.get(2)).toString(10));
	}

	@Override
	public String toBytes() {
		// multy18 must give an integer string for the BigInteger constructor, so a malformed
		// payAmount fails here.
		return Contracts.encodeCall(getContractC_M(),
				new Tuple(payType, id, new BigInteger(AccountUtil.multy18(payAmount))));
	}

	@Override
	public BrokerRemovePayAmountInfoResp buildAccResp() {
		return new BrokerRemovePayAmountInfoResp();
	}
}
