/*
 * Builds and parses call data for the SOTC contract's matchSellOrderWithFee method: an order id,
 * an amount, a pay type and the seller's receipt details. The receipt is passed as its serialized
 * bytes and parsed back with parseFrom.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;

@Data
public class MerchantUserSellReq extends  AbsContractCallReq<MerchantUserSellResp>  {
	public MerchantUserSellReq(){
		super("SOTC", "matchSellOrderWithFee");
	}
	
	private String orderId;
	private String orderAmount;
	private int payType;
	private User.UserReceiptInfo payInfo;
	
	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		this.orderId = tp.get(0);
		BigInteger amt = tp.get(1);
		// The raw integer is turned into base-10 digits before div18, mirroring the multy18 step
		// that toBytes applies to orderAmount.
		this.orderAmount = AccountUtil.div18(amt.toString(10));
		this.payType = tp.get(2);
		byte[] payInfoBytes = tp.get(3);
		this.payInfo = User.UserReceiptInfo.parseFrom(payInfoBytes);
	}

	@Override
	public String toBytes() {
		// payInfo must be set before encoding, because a null receipt fails on this call.
		byte[] datas = this.payInfo.toByteArray();
		return Contracts.encodeCall(this.getContractC_M(), new Tuple(this.orderId, new BigInteger(AccountUtil.multy18(this.orderAmount)), this.payType, datas));
	}

	@Override
	public MerchantUserSellResp buildAccResp() {
		return new MerchantUserSellResp();
	}
}
