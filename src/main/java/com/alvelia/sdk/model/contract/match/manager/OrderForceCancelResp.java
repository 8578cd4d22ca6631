package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.model.ContractCallResponse;
import com.alvelia.sdk.model.contract.AbsContractCallResp;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Response of {@link OrderForceCancelReq}: code 1 and the transaction hash once the result decodes.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor(access = AccessLevel.PACKAGE)
public class OrderForceCancelResp extends AbsContractCallResp {

	@Override
	public ContractCallResponse decode(String txhash, String result) {
		return decodeAsSuccess(txhash, result);
	}
}
