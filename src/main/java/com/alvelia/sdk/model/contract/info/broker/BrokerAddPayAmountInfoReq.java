/*
 * Request for the BrokerStore addPayAmountInfo call: toBytes encodes payType, id, the amount and
 * the serialized payAmountInfo as a four-item tuple, and fromBytes reads them back in that order,
 * so both methods must keep the same positions.
 */
package com.alvelia.sdk.model.contract.info.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;

@Data
public class BrokerAddPayAmountInfoReq extends AbsContractCallReq<BrokerAddPayAmountInfoResp> {
	
	private int payType;
	private long id;
	private String payAmount;
	private User.PayAmountInfo payAmountInfo;
	
	public BrokerAddPayAmountInfoReq() {
		super("BrokerStore", "addPayAmountInfo");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		this.payType = tp.get(0);
		this.id = tp.get(1);
		// The third item arrives as a BigInteger, and its base-10 text is kept after
		// AccountUtil.div18.
		this.payAmount = AccountUtil.div18(((BigInteger) tp.get(2)).toString(10));
		byte[] data = tp.get(3);
		this.payAmountInfo = User.PayAmountInfo.parseFrom(data);
	}

	@Override
	public String toBytes() {
		// multy18 must return a plain integer string, or the BigInteger constructor throws
		// NumberFormatException; a null payAmountInfo throws NullPointerException.
		return Contracts.encodeCall(getContractC_M(),
				new Tuple(payType, id, new BigInteger(AccountUtil.multy18(payAmount)), payAmountInfo.toByteArray()));
	}

	@Override
	public BrokerAddPayAmountInfoResp buildAccResp() {
		return new BrokerAddPayAmountInfoResp();
	}
}
