package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.model.ContractCallResponse;
import com.alvelia.sdk.model.contract.AbsContractCallResp;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Response of {@link MerchantChangeDefaultSubFeeReq}: the call returns nothing the caller needs, so success gives code 1
 * and the transaction hash.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor(access = AccessLevel.PACKAGE)
public class MerchantChangeDefaultSubFeeResp extends AbsContractCallResp {

	@Override
	public ContractCallResponse decode(String txhash, String result) {
		Contracts.decodeReturn(super.getReq().getContractC_M(), result);
		this.setCode(1);
		this.setMsg("\u6210\u529f");
		this.setTxHash(txhash);
		return this;
	}
}
