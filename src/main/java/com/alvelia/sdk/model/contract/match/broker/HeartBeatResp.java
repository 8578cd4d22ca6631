/*
 * Decodes the brokerPing return through the request's contract method key. Its first value is kept
 * as blockHeight and turned into a status code.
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
 * 心跳协议<br>返回说明：<br>
 * 返回值小于1视为操作失败<br>
 * 合约方法：brokerPing
 */
@ToString
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Setter
@Slf4j
public class HeartBeatResp extends AbsContractCallResp {
	private BigInteger blockHeight;

	@Override
	public HeartBeatResp decode(String txhash, String result) {

		Tuple tp = Contracts.decodeReturn(super.getReq().getContractC_M(), result);
		this.blockHeight = tp.get(0);
		// A value below 1, such as 0, sets code -1; any value of 1 or more sets code 1. The
		// transaction hash is recorded regardless of outcome.
		if (this.blockHeight.compareTo(BigInteger.ONE) == -1) {
			this.setCode(-1);
			this.setMsg("操作失败");
		} else {
			this.setCode(1);
			this.setMsg("操作成功");
		}

		this.setTxHash(txhash);
		return this;
	}
}
