/*
 * Builds and parses call data for the SOTC contract's changeMerchantSubFee method, carrying a sub
 * code, a hex address and sell and buy fee settings as strings. toBytes and fromBytes work over
 * the same tuple layout, so a change to one must be made in the other.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;

@Data
public class MerchantChangeSubFeeReq extends AbsContractCallReq<MerchantChangeSubFeeResp> {
	public MerchantChangeSubFeeReq(){
		super("SOTC", "changeMerchantSubFee");
	}
	
	private String subcode;
	private String subaddr;
	private String sellFeeMin;
	private String sellFeeMax;
	private String sellFeeRatio;
	private String buyFeeMin;
	private String buyFeeMax;
	private String buyFeeRatio;
	
	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		this.subcode = tp.get(0);
		// toString(16) gives the address as lowercase hex, with no leading zeros and no prefix,
		// before fixAddr is applied.
		this.subaddr = ((BigInteger)tp.get(1)).toString(16);
		this.subaddr = AccountUtil.fixAddr(this.subaddr);
		
		// The fee slots are fixed: 0 to 2 hold the sell min, max and ratio, and 3 to 5 hold the
		// buy min, max and ratio. The ratios skip div18 and stay plain integers.
		BigInteger[] fees = tp.get(2);
		this.sellFeeMin = AccountUtil.div18(fees[0].toString());
		this.sellFeeMax = AccountUtil.div18(fees[1].toString());
		this.sellFeeRatio = fees[2].toString();
		
		this.buyFeeMin = AccountUtil.div18(fees[3].toString());
		this.buyFeeMax = AccountUtil.div18(fees[4].toString());
		this.buyFeeRatio = fees[5].toString();
	}

	@Override
	public String toBytes() {
		// Every field must be set, because new BigInteger throws on null. subaddr must be bare
		// hex, since a 0x prefix makes parsing with radix 16 fail.
		BigInteger[] fees = new BigInteger[6];
		fees[0] = new BigInteger(AccountUtil.multy18(this.sellFeeMin));
		fees[1] = new BigInteger(AccountUtil.multy18(this.sellFeeMax));
		fees[2] = new BigInteger(this.sellFeeRatio);
		
		fees[3] = new BigInteger(AccountUtil.multy18(this.buyFeeMin));
		fees[4] = new BigInteger(AccountUtil.multy18(this.buyFeeMax));
		fees[5] = new BigInteger(this.buyFeeRatio);
		return Contracts.encodeCall(this.getContractC_M(), new Tuple(this.subcode, new BigInteger(this.subaddr, 16), fees));
	}

	@Override
	public MerchantChangeSubFeeResp buildAccResp() {
		return new MerchantChangeSubFeeResp();
	}
	
}
