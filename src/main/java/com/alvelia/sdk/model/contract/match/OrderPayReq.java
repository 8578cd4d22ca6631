/*
 * Builds and reads the call data for the "orderPay" method of the "SOTC" contract, which carries a
 * match id and a payment record. fromBytes decodes a hex call string into these two fields, and
 * toBytes encodes them back into a two-element tuple in the same order. buildAccResp supplies the
 * OrderPayResp that pairs with this request.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class OrderPayReq extends AbsContractCallReq<OrderPayResp> {

	public OrderPayReq() {
		super("SOTC", "orderPay");
	}

	private String matchId;
	private User.PayRecord payRecord;

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		byte[] matchIdBytes = tp.get(0);
		// The match id is kept as a hex string so that toBytes can turn it back into the same
		// bytes with hexStrToBytes.
		this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
		byte[] payRecordBytes = tp.get(1);
		this.payRecord = User.PayRecord.parseFrom(payRecordBytes);
	}

	@Override
	public String toBytes() {
		// An unset payRecord is replaced by an empty record and stored on the object, so the
		// second tuple element is always an encoded byte array.
		if(this.payRecord == null) {
			this.payRecord = User.PayRecord.newBuilder().build();
		}
		return Contracts.encodeCall(this.getContractC_M(),
				new Tuple(CryptoUtil.hexStrToBytes(this.matchId), this.payRecord.toByteArray()));
	}

	@Override
	public OrderPayResp buildAccResp() {
		return new OrderPayResp();
	}

}
