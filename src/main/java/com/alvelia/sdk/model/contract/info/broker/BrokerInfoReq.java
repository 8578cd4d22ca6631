/*
 * Request for the BrokerStore putRegInfo call, whose only argument is a serialized UserInfo
 * message: toBytes encodes uinfo's bytes as a one-item tuple, and fromBytes parses them back.
 */
package com.alvelia.sdk.model.contract.info.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import lombok.Data;

@Data
public class BrokerInfoReq extends AbsContractCallReq<BrokerInfoResp> {
	
	private User.UserInfo uinfo;
	
	public BrokerInfoReq() {
		super("BrokerStore", "putRegInfo");
	}

	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		byte[] userInfoBytes = tp.get(0);
		this.uinfo = User.UserInfo.parseFrom(userInfoBytes);
	}

	@Override
	public String toBytes() {
		// uinfo must be set before encoding, or toByteArray throws NullPointerException.
		byte[] userInfoBytes = uinfo.toByteArray();
		return Contracts.encodeCall(getContractC_M(), new Tuple(userInfoBytes));
	}

	@Override
	protected BrokerInfoResp buildAccResp() {
		return new BrokerInfoResp();
	}
}
