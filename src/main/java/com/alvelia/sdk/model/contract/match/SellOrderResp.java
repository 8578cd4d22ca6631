/*
 * Turns the return data of a matchSellOrder call into a result holding the new match id and an
 * operator address. decode reads the return tuple with the contract method of the originating
 * request, sets code 1 or -1, and records the transaction hash.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallResp;
import com.alvelia.sdk.util.AccountUtil;
import com.alvelia.sdk.util.CryptoUtil;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@EqualsAndHashCode(callSuper = false)
@Data
public class SellOrderResp extends AbsContractCallResp {

	@Override
	public SellOrderResp decode(String txhash, String results) {
		// The originating request must be set before decode is called, because its contract/method
		// key selects how the results are parsed.
		Tuple tp = Contracts.decodeReturn(super.getReq().getContractC_M(), results);
		byte[] matchIdBytes = tp.get(0);
		String mId = CryptoUtil.bytesToHexStr(matchIdBytes);
		// The address comes back as an integer; it is written in hex, and fixAddr then adjusts the
		// text.
		String address = ((BigInteger) tp.get(1)).toString(16);
		// A hex match id that contains this long run of zeros counts as a failed match, and
		// matchId and opAddr are then left unset.
		int idx = mId.indexOf("000000000000000000000000000000000000000000000000000000000000000");
		if(idx == -1) {
			this.matchId = mId;
			this.opAddr = AccountUtil.fixAddr(address);
			setCode(1);
			setMsg("撮合成功");
		} else {
			setCode(-1);
			setMsg("撮合失败");
		}
		// The transaction hash is stored on both success and failure.
		setTxHash(txhash);
		return this;
	}

	/**
	 * This constructor is package-private, so it is called from classes in this package such as
	 * SellOrderReq.buildAccResp.
	 */
	SellOrderResp() {
	}

	private String matchId;
	private String opAddr;

}
