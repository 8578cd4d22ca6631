/*
 * Response for BlankReq: decode passes the return data through Contracts.decodeReturn, discards
 * its value, and sets a fixed code, a fixed message and the transaction hash.
 */
package com.alvelia.sdk.model.contract;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.model.ContractCallResponse;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Data
@NoArgsConstructor(access = AccessLevel.PACKAGE)
public class BlankResp extends AbsContractCallResp {

	@Override
	public ContractCallResponse decode(String txhash, String result) {
		// The request must be set first, because decoding uses its contract and method.
		Contracts.decodeReturn(super.getReq().getContractC_M(), result);
		this.setCode(1);
		this.setMsg("\u6210\u529f");
		this.setTxHash(txhash);

		return this;
	}
}
