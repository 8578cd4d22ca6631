/*
 * Decodes the SOTC contract's return for a sell-order match into a match id and a counterpart
 * address, then sets the code, message and transaction hash for the caller. It reads the contract
 * method through the request held by the superclass via getReq, so that request must be attached
 * before decode runs.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallResp;
import com.alvelia.sdk.util.AccountUtil;
import com.alvelia.sdk.util.CryptoUtil;

import java.math.BigInteger;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@NoArgsConstructor(access=AccessLevel.PACKAGE)
public class MerchantUserSellResp extends AbsContractCallResp {
	private static final Logger log = LoggerFactory.getLogger(MerchantUserSellResp.class);
	
	private String matchId;
	private String opAddr;
	
	@Override
	public MerchantUserSellResp decode(String txhash, String results) {
		Tuple tp = Contracts.decodeReturn(super.getReq().getContractC_M(), results);
		byte[] matchIdBytes = tp.get(0);
		String mId = CryptoUtil.bytesToHexStr(matchIdBytes);
		String address = ((BigInteger)tp.get(1)).toString(16);
		// a run of zeros in the match id means no match was made
		int idx = mId.indexOf("000000000000000000000000000000000000000000000000000000000000000");
		// On success the code is 1 and the id and fixed address are stored. Otherwise the code is
		// -1 and matchId and opAddr keep their prior values. The transaction hash is set in both
		// cases.
		if(idx==-1) {
			this.matchId = mId;
			this.opAddr = AccountUtil.fixAddr(address);
			this.setCode(1);
			this.setMsg("撮合成功");
		}else {
			this.setCode(-1);
			this.setMsg("撮合失败");
		}
		this.setTxHash(txhash);
		return this;
	}
}
