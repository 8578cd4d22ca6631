/*
 * Response for brokerOffline. Its decode ignores the returned data and always reports code 1 with
 * a success message, recording only the transaction hash.
 */
package com.alvelia.sdk.model.contract.match.broker;

import com.alvelia.sdk.model.contract.AbsContractCallResp;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * 商家下线响应参数<br>
 * 无参数
 * 合约方法：brokerOffline
 */

@ToString
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Setter
@Slf4j
public class BrokerOfflineResp extends AbsContractCallResp {

	@Override
	public BrokerOfflineResp decode(String txhash, String result) {
		this.setCode(1);
		this.setMsg("成功");
		this.setTxHash(txhash);
		return this;
	}

}
