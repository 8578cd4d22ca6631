/*
 * Interprets the brokerOnline return value. The first element of the tuple, decoded with the
 * request's method key, is stored as blockHeight and decides the status code.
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
 * 商家上线响应<br>
 * 返回值小于1视为上线失败<br>
 * 合约方法：brokerOnline
 */
@ToString
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Setter
@Slf4j
public class BrokerOnlineResp extends AbsContractCallResp {

	private BigInteger blockHeight;

	@Override
	public BrokerOnlineResp decode(String txhash, String result) {

		Tuple tp = Contracts.decodeReturn(super.getReq().getContractC_M(), result);
		this.blockHeight = tp.get(0);
		// A value below 1, such as 0, means the broker did not go online and sets code -1. A value
		// of 1 or more sets code 1. The hash is set either way.
		if (this.blockHeight.compareTo(BigInteger.ONE) == -1) {
			this.setCode(-1);
			this.setMsg("上线失败");
		} else {
			this.setCode(1);
			this.setMsg("上线成功");
		}

		this.setTxHash(txhash);

		return this;
	}

}
