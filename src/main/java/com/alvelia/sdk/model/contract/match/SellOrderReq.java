/*
 * Builds and reads the call data for the "matchSellOrder" method of the "SOTC" contract. The tuple
 * holds, in order, the order id, the amount as a BigInteger, the pay type and the encoded PayInfo.
 * fromBytes fills the fields from a hex call, and toBytes produces that call again. buildAccResp
 * returns the SellOrderResp that decodes the contract's reply.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class SellOrderReq extends AbsContractCallReq<SellOrderResp> {

	public SellOrderReq() {
		super("SOTC", "matchSellOrder");
	}

	private String orderId;
	private String orderAmount;
	private int payType;
	private User.PayInfo payInfo;

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		this.orderId = tp.get(0);
		BigInteger amt = tp.get(1);
		// The contract's integer amount is written as a base-10 string and converted with div18;
		// toBytes reverses this with multy18, so the result of multy18 must parse as a BigInteger.
		this.orderAmount = AccountUtil.div18(amt.toString(10));
		this.payType = tp.get(2);
		byte[] payInfoBytes = tp.get(3);
		this.payInfo = User.PayInfo.parseFrom(payInfoBytes);
	}

	@Override
	public String toBytes() {
		// The tuple order here must match the indexes read in fromBytes: 0 order id, 1 amount, 2
		// pay type, 3 PayInfo bytes.
		byte[] datas = payInfo.toByteArray();
		return Contracts.encodeCall(this.getContractC_M(),
				new Tuple(orderId, new BigInteger(AccountUtil.multy18(this.orderAmount)), payType, datas));
	}

	@Override
	public SellOrderResp buildAccResp() {
		return new SellOrderResp();
	}

}
