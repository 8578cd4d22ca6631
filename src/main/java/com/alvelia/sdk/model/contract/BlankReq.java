/*
 * Minimal contract call request with no arguments: toBytes encodes an empty tuple for its contract
 * and method, fromBytes decodes a call without storing anything, and buildAccResp supplies a
 * BlankResp.
 */
package com.alvelia.sdk.model.contract;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;

import lombok.Data;

@Data
public class BlankReq extends AbsContractCallReq<BlankResp> {
	public BlankReq() {
		super("contract_name", "contract_method_name");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Contracts.decodeCall(getContractC_M(), hexBytesString);
	}

	@Override
	public String toBytes() {
		return Contracts.encodeCall(getContractC_M(), new Tuple());
	}

	@Override
	public BlankResp buildAccResp() {
		return new BlankResp();
	}
}
