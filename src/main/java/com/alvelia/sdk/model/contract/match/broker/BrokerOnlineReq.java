/*
 * Encodes and decodes the SOTC brokerOnline call, which carries a packed byte array of
 * payment-channel records followed by a total sell amount and a total buy amount. toBytes packs
 * the list with payInfoDataToBytes and converts both totals through AccountUtil.multy18. fromBytes
 * reverses this, unpacking records with bytesToPayInfoDataToBytes and converting the totals
 * through AccountUtil.div18. Each 32-byte record holds a pay-type byte, a four-byte pay id and a
 * 27-byte amount.
 */
package com.alvelia.sdk.model.contract.match.broker;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.OnlinePayInfoData;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.brewchain.core.crypto.cwv.util.BytesHelperUtil;

/**
 * 商家上线请求<br>
 * 参数说明：<br>
 * 每条记录32字节：第一位记录支付方式，二、三、四、五位记录收款渠道Id，六及以后记录金额<br>
 * 合约方法：brokerOnline(list, totalSell, totalBuy)
 */
@ToString
@EqualsAndHashCode
@Getter
@Setter
public class BrokerOnlineReq extends AbsContractCallReq<BrokerOnlineResp> {
	public BrokerOnlineReq() {
		super("SOTC", "brokerOnline");
	}

	private List<OnlinePayInfoData> list;
 
	private String totalSell;

	private String totalBuy;

	/**
	 * payInfoDataToBytes---OnlinePayInfoData->bytes[]  
	 * bytesToPayInfoDataToBytes---bytes[]->OnlinePayInfoData
	 */
	
	//OnlinePayInfoData->bytes[]
	@SuppressWarnings("unlikely-arg-type")
	public byte[] payInfoDataToBytes() {
		byte[] datas = new byte[0];
		// A null or empty list encodes as a zero-length array, which decodes back to an empty
		// list.
		if (null == list || list.size() == 0)
			return datas;
		for(OnlinePayInfoData pd : list) {
			// 第0字节
			datas = BytesHelperUtil.appendByte(datas, pd.getPayType());
			// 第1~4字节
			datas = BytesHelperUtil.appendBytes(datas, BytesHelperUtil.intToBytes(pd.getPayId()));
			// 第5~31字节
			byte[] amountBytes = BytesHelperUtil.bigIntegerToBytes(new BigInteger(AccountUtil.multy18(pd.getAmount())), 27);
			// Each pass appends exactly 32 bytes (1 + 4 + 27), so three entries give 96 bytes.
			datas = BytesHelperUtil.appendBytes(datas,amountBytes);
		}
		return datas;
	}
	
	//bytes[]->OnlinePayInfoData
	public List<OnlinePayInfoData> bytesToPayInfoDataToBytes(byte[] datas){
		List<OnlinePayInfoData> list = new ArrayList<>();
		// A length of zero, or one that is not a multiple of 32, gives an empty list. A single
		// stray byte therefore drops every record.
		if ((null == datas || datas.length == 0) || datas.length%32 != 0)
			return list;
		// For the record at offset i = 32, the pay type is byte 32, the pay id is bytes 33 to 36
		// and the amount is bytes 37 to 63.
		for(int i = 0 ; i < datas.length ; i = i + 32) {
			OnlinePayInfoData od = new OnlinePayInfoData();
			//第1-4字节
			byte[] payIdBytes = new byte[4];
			od.setPayType(datas[i]);
			System.arraycopy(datas, i+1, payIdBytes, 0, payIdBytes.length);
			od.setPayId(BytesHelperUtil.byteArrayToInt(payIdBytes));
			//第5-31字节
			byte[] amountBytes = new byte[27];
			System.arraycopy(datas, i+5, amountBytes, 0, amountBytes.length);
		    String amount18 = new BigInteger(BytesHelperUtil.toHexString(amountBytes),16).toString(10);
		    od.setAmount(AccountUtil.div18(amount18));
			list.add(od);
		}
		return list;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void fromBytes(String hexBytesString) throws Exception {
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		byte[] datas = tp.get(0);
		list = bytesToPayInfoDataToBytes(datas);
		// Indexes 1 and 2 must follow the order toBytes writes: the sell total first, then the buy
		// total.
		BigInteger sellAmount = tp.get(1);
		BigInteger buyAmount = tp.get(2);
		this.totalSell = AccountUtil.div18(sellAmount.toString(10));
		this.totalBuy  = AccountUtil.div18(buyAmount.toString(10));
	}

	@Override
	public String toBytes() {
		return Contracts.encodeCall(getContractC_M(),
				new Tuple(payInfoDataToBytes(),new BigInteger(AccountUtil.multy18(totalSell)),new BigInteger(AccountUtil.multy18(totalBuy))));
	}

	@Override
	public BrokerOnlineResp buildAccResp() {
		return new BrokerOnlineResp();
	}

}
