/*
 * Request for the SOTC brokerOffline call, which takes no arguments. toBytes encodes an empty
 * tuple and fromBytes has nothing to restore.
 */
package com.alvelia.sdk.model.contract.match.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 商家下线请求参数<br>
 * 参数说明： 无参数
 * 合约方法：brokerOffline
 */
@ToString
@EqualsAndHashCode
@Getter
@Setter
public class BrokerOfflineReq extends AbsContractCallReq<BrokerOfflineResp> {

	public BrokerOfflineReq() {
		super("SOTC", "brokerOffline");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
	}

	@Override
	public String toBytes() {
		return Contracts.encodeCall(getContractC_M(), new Tuple());
	}

	@Override
	public BrokerOfflineResp buildAccResp() {
		// Response constructors in this package are package-private, so the request creates its
		// own matching response.
		return new BrokerOfflineResp();
	}

}
