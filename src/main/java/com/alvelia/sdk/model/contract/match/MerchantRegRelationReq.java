/*
 * Builds and parses call data for the SOTC contract's regSingleMerchant method, whose only
 * argument is the merchant's own code.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import lombok.Data;

@Data
public class MerchantRegRelationReq  extends AbsContractCallReq<MerchantRegRelationResp> { 
	public MerchantRegRelationReq(){
		super("SOTC", "regSingleMerchant");
	}
	
	private String mycode;
	
	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		this.mycode = tp.get(0);
	}

	@Override
	public String toBytes() {
		// Only encoding checks the format: a code that does not start with M raises
		// ChainException, and a null code raises NullPointerException. fromBytes accepts any
		// decoded value.
		if(!this.mycode.startsWith("M")) {
			throw new ChainException("邀请码格式错误");
		}
		return Contracts.encodeCall(this.getContractC_M(), new Tuple(mycode));
	}

	@Override
	public MerchantRegRelationResp buildAccResp() {
		return new MerchantRegRelationResp();
	}
	
}
