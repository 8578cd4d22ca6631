package com.alvelia.sdk.model.contract.info.merchant;

import com.alvelia.sdk.model.ContractCallResponse;
import com.alvelia.sdk.model.contract.AbsContractCallResp;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Response of {@link MerchantInfoReq}: code 1 and the transaction hash once the result decodes.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor(access = AccessLevel.PACKAGE)
public class MerchantInfoResp extends AbsContractCallResp {

	@Override
	public ContractCallResponse decode(String txhash, String result) {
		return decodeAsSuccess(txhash, result);
	}
}
