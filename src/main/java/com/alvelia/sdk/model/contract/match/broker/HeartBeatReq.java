/*
 * Request for the SOTC brokerPing heartbeat, which has no arguments. toBytes encodes an empty
 * tuple and fromBytes leaves the object unchanged.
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
 * 心跳协议<br>参数说明： 无参数
 * 合约方法：brokerPing
 */
@ToString
@EqualsAndHashCode
@Getter
@Setter
public class HeartBeatReq extends AbsContractCallReq<HeartBeatResp> {

	public HeartBeatReq() {
		super("SOTC", "brokerPing");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {}

	@Override
	public String toBytes() {
		return Contracts.encodeCall(getContractC_M(), new Tuple());
	}

	@SuppressWarnings("unused")
	@Override
	public HeartBeatResp buildAccResp() {
		// HeartBeatResp has a package-private constructor, so the response is built here for the
		// caller.
		return new HeartBeatResp();
	}

	
}
