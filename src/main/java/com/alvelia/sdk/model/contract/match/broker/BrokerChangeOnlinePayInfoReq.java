/*
 * Encodes and decodes the SOTC changeOnlinePayInfo call, whose single argument is a byte array of
 * packed payment-channel records. toBytes packs the list field with payInfoDataToBytes and wraps
 * it in a one-element tuple. fromBytes decodes that tuple and rebuilds the list with
 * bytesToPayInfoDataToBytes. Each record is 32 bytes: one pay-type byte, four pay-id bytes and a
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

import lombok.Data;

import org.brewchain.core.crypto.cwv.util.BytesHelperUtil;

/**
 * 商家修改支付渠道信息<br>
 * 每条记录32字节：第一位记录支付方式，二、三、四、五位记录收款渠道Id，六及以后记录金额
 * 
 * 合约方法：changeOnlinePayInfo
 */
@Data
public class BrokerChangeOnlinePayInfoReq extends AbsContractCallReq<BrokerChangeOnlinePayInfoResp> {
	public BrokerChangeOnlinePayInfoReq() {
		super("SOTC", "changeOnlinePayInfo");
	}
	
	private List<OnlinePayInfoData> list;
	
	/**
	 * payInfoDataToBytes---OnlinePayInfoData->bytes[]  
	 * bytesToPayInfoDataToBytes---bytes[]->OnlinePayInfoData
	 */
	
	//OnlinePayInfoData->bytes[]
	@SuppressWarnings("unlikely-arg-type")
	public byte[] payInfoDataToBytes() {
		// A null or empty list yields a zero-length array, which is still encoded as the call
		// argument.
		byte[] datas = new byte[0];
		if (null == list || list.size() == 0)
			return datas;
		for(OnlinePayInfoData pd : list) {
			// 第0字节
			datas = BytesHelperUtil.appendByte(datas, pd.getPayType());
			// 第1~4字节
			datas = BytesHelperUtil.appendBytes(datas, BytesHelperUtil.intToBytes(pd.getPayId()));
			// 第5~31字节
			byte[] amountBytes = BytesHelperUtil.bigIntegerToBytes(new BigInteger(AccountUtil.multy18(pd.getAmount())), 27);
			// Every record adds 1 + 4 + 27 = 32 bytes, so two entries produce 64 bytes. The
			// decoder below relies on this fixed width.
			datas = BytesHelperUtil.appendBytes(datas,amountBytes);
		}
		return datas;
	}
	
	//bytes[]->OnlinePayInfoData
	public List<OnlinePayInfoData> bytesToPayInfoDataToBytes(byte[] datas){
		List<OnlinePayInfoData> list = new ArrayList<>();
		// A length that is not a non-zero multiple of 32, such as 33, is rejected as a whole. It
		// gives an empty list, not a partial one.
		if ((null == datas || datas.length == 0) || datas.length%32 != 0)
			return list;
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
		    // The 27 amount bytes are read as one unsigned hex number, so the decoded amount is
		    // never negative.
		    String amount18 = new BigInteger(BytesHelperUtil.toHexString(amountBytes),16).toString(10);
		    od.setAmount(AccountUtil.div18(amount18));
			list.add(od);
		}
		return list;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void fromBytes(String hexBytesString) throws Exception{
		Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
		byte[] datas = tp.get(0);
		this.list = bytesToPayInfoDataToBytes(datas);
	}

	@Override
	public String toBytes() {
		return Contracts.encodeCall(getContractC_M(),new Tuple(payInfoDataToBytes()));
	}
	
	@Override
	public BrokerChangeOnlinePayInfoResp buildAccResp() {
		return new BrokerChangeOnlinePayInfoResp ();
	}

	
}
