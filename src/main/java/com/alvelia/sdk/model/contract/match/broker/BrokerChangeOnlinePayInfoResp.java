/*
 * Turns the changeOnlinePayInfo return value into a status. The first element decoded with the
 * request's method key is kept as blockHeight, and a value below 1 marks failure.
 */
package com.alvelia.sdk.model.contract.match.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallResp;

import java.math.BigInteger;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * 商家修改支付渠道信息<br>
 * 合约方法：changeOnlinePayInfo
 */
@ToString
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Setter
@Slf4j
public class BrokerChangeOnlinePayInfoResp extends AbsContractCallResp {
	private BigInteger blockHeight;

	@Override
	public BrokerChangeOnlinePayInfoResp decode(String txhash, String result) {
		Tuple tp = Contracts.decodeReturn(super.getReq().getContractC_M(), result);
		this.blockHeight = tp.get(0);
		// For example, 0 gives code -1 and a failure message, while 1 or more gives code 1. The
		// transaction hash is stored in both cases.
		if (this.blockHeight.compareTo(BigInteger.ONE) == -1) {
			this.setCode(-1);
			this.setMsg("操作失败");
		} else {
			this.setCode(1);
			this.setMsg("成功");
		}

		this.setTxHash(txhash);
		return this;
	}
	
}
