/*
 * Builds and parses call data for the SOTC contract's joinMerchantRelation method, which takes the
 * caller's own code and an invite code as two strings.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import lombok.Data;

@Data
public class MerchantJoinRelationReq extends AbsContractCallReq<MerchantJoinRelationResp> { 
	public MerchantJoinRelationReq(){
		super("SOTC", "joinMerchantRelation");
	}
	
	private String mycode;
	private String invitecode;
	
	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(this.getContractC_M(), hexBytesString);
		this.mycode = tp.get(0);
		this.invitecode = tp.get(1);
	}

	@Override
	public String toBytes() {
		// The argument order is mycode then invitecode, matching the indices read in fromBytes.
		// Unlike regSingleMerchant, no format check is made here.
		return Contracts.encodeCall(this.getContractC_M(), new Tuple(mycode, invitecode));
	}

	@Override
	public MerchantJoinRelationResp buildAccResp() {
		return new MerchantJoinRelationResp();
	}
	
}
