/*
 * Builds and parses the call payload for the SOTC appendBalance method, which carries two amounts:
 * a sell amount, then a buy amount. toBytes passes each decimal string through
 * AccountUtil.multy18, parses the result as a BigInteger and encodes both as a two-element tuple.
 * fromBytes decodes that same tuple and maps each value back through AccountUtil.div18.
 */
package com.alvelia.sdk.model.contract.match.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;

/**
 * 商家追加抵押封装
 * 
 * 合约方法：appendBalance(appendSellAmount, appendBuyAmount)
 */
@Data
public class BrokerAppendLimitReq extends AbsContractCallReq<BrokerAppendLimitResp> {

	public BrokerAppendLimitReq() {
		super("SOTC", "appendBalance");
	}
	
	/**
	 * 追加卖的金额
	 */
	private String appendSellAmount;
	
	/**
	 * 追加买的金额
	 */
	private String appendBuyAmount;

	/**
	 * 从hex串解构本对象
	 * 
	 * @param hexBytesString 原hex串
	 * @throws Exception  解构异常
	 */
	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		// Tuple positions must mirror toBytes: index 0 is the sell amount and index 1 is the buy
		// amount. Reading them in any other order would swap the two values.
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		BigInteger sellAmount = tp.get(0);
		BigInteger buyAmount = tp.get(1);
		this.appendSellAmount = AccountUtil.div18(sellAmount.toString(10));
		this.appendBuyAmount = AccountUtil.div18(buyAmount.toString(10));
	}

	/**
	 * 编码成为原文合约请求报文体
	 */
	@Override
	public String toBytes() {
		return Contracts.encodeCall(getContractC_M(),
				new Tuple(new BigInteger(AccountUtil.multy18(this.appendSellAmount)), new BigInteger(AccountUtil.multy18(this.appendBuyAmount))));
	}
	
	@Override
	public BrokerAppendLimitResp buildAccResp() {
		return new BrokerAppendLimitResp();
	}
	

}
