/*
 * Builds and reads the call data for the "orderRelease" method of the "SOTC" contract, which
 * carries a match id and an OpInfo reason. fromBytes decodes a hex call into these fields, and
 * toBytes writes them back as a two-element tuple in the same order. buildAccResp returns the
 * matching OrderReleaseResp.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.Match;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class OrderReleaseReq extends AbsContractCallReq<OrderReleaseResp> {

	public OrderReleaseReq() {
		super("SOTC", "orderRelease");
	}

	private String matchId;
	private Match.OpInfo reason;

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		byte[] matchIdBytes = tp.get(0);
		// The match id is held as hex text, and toBytes relies on hexStrToBytes to restore the
		// original bytes.
		this.matchId = CryptoUtil.bytesToHexStr(matchIdBytes);
		byte[] reasonBytes = tp.get(1);
		this.reason = Match.OpInfo.parseFrom(reasonBytes);
	}

	@Override
	public String toBytes() {
		// A missing reason becomes an empty OpInfo and is kept on the object, so encoding never
		// has to handle a null second element.
		if(this.reason == null) {
			this.reason = Match.OpInfo.newBuilder().build();
		}
		return Contracts.encodeCall(this.getContractC_M(),
				new Tuple(CryptoUtil.hexStrToBytes(this.matchId), this.reason.toByteArray()));
	}

	@Override
	public OrderReleaseResp buildAccResp() {
		return new OrderReleaseResp();
	}

}
