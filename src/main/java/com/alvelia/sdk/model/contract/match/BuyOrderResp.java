/*
 * Decodes the return data of the matchBuyOrder call into a match id, the matched address, payment
 * details and an amount. The pay type is not in the return data; it comes from the BuyOrderReq
 * that made the call, and it picks which User message type the payment bytes are parsed as. A
 * match id whose hex contains a long run of zero digits is treated as failure: code -1, with
 * matchId, opAddr, payInfo, payAmountInfo and amount left unset.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallResp;
import com.alvelia.sdk.util.AccountUtil;
import com.alvelia.sdk.util.CryptoUtil;

import java.math.BigInteger;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class BuyOrderResp extends AbsContractCallResp {

    private final static Logger log = LoggerFactory.getLogger(BuyOrderResp.class);

    //返回交易号
    private String matchId;

    //被匹配的主商户/子商户地址
    private String opAddr;

    private int payType;

    private User.PayInfo payInfo;
    private User.PayAmountInfo payAmountInfo;

    private String amount;

    /**
     * Package-private, so instances are created within this package, for example by
     * BuyOrderReq.buildAccResp.
     */
    BuyOrderResp() {}

    @Override
    public BuyOrderResp decode(String txhash, String results) throws Exception {

        Tuple tp = Contracts.decodeReturn(super.getReq().getContractC_M(), results);

        // The cast assumes the attached request is a BuyOrderReq; any other request type throws
        // ClassCastException here.
        payType = ((BuyOrderReq) getReq()).getPayType();

        byte[] matchIdBytes = tp.get(0);
        String mId = CryptoUtil.bytesToHexStr(matchIdBytes);
        // BigInteger.toString(16) drops leading zeros, so the string handed to fixAddr can be
        // shorter than the full slot width.
        String address = ((BigInteger) tp.get(1)).toString(16);
        byte[] payInfoBytes = tp.get(2);
        // Base 10, the same form div18 gets in BuyOrderReq.
        String amount18 = ((BigInteger) tp.get(3)).toString();
        int idx = mId
                .indexOf("000000000000000000000000000000000000000000000000000000000000000");
        if (idx == -1) {
            this.matchId = mId;
            this.opAddr = AccountUtil.fixAddr(address);
            try {
                // Pay types 0 and 1, and any negative value, are parsed as PayAmountInfo; 2 and
                // above are parsed as PayInfo, and the field not chosen stays null.
                if (this.payType < 2) {
                    this.payAmountInfo = User.PayAmountInfo.parseFrom(payInfoBytes);
                } else {
                    this.payInfo = User.PayInfo.parseFrom(payInfoBytes);
                }
                this.amount = AccountUtil.div18(amount18);
            } catch (Exception e) {
                log.error("收款信息解析错误");
                throw e;
            }
            this.setCode(1);
            this.setMsg("撮合成功");
        } else {
            this.setCode(-1);
            this.setMsg("撮合失败");

        }
        // Reached on both the success and the failure path.
        this.setTxHash(txhash);
        return this;
    }



    /**
     * Runs a sample round trip: decodes sample call data into a request, builds its response,
     * decodes sample return data into that response and prints it.
     */
    public static void main(String[] args) throws Exception {
        //调用参数
        String data = "e559b564000000000000000000000000000000000000000000000000000000000000006000000000000000000000000000000000000000000000001b1ae4d6e2ef500000000000000000000000000000000000000000000000000000000000000000000200000000000000000000000000000000000000000000000000000000000000106258787251644b6633355a546142375a00000000000000000000000000000000";
        //调用返回
        String s = "184eddd0e82a7c719a7a8fb73c115356955a9f870e185e1b4021e4679535a1f3000000000000000000000000e188b27bd31f12d17b96cf1cb69421905bb7cd6300000000000000000000000000000000000000000000000000000000000000800000000000000000000000000000000000000000000000000000000000000013000000000000000000000000000000000000000000000000000000000000002f1002322b0a13363231373030323934303130383436343938321206e9bd90e7919b1a0ce5bbbae8aebee993b6e8a18c0000000000000000000000000000000000";

        BuyOrderReq req = new BuyOrderReq();
        req.fromBytes(data);
        BuyOrderResp resp = req.buildResp();
        resp.decode("aaaaa", s);
        System.out.println(resp);
    }
}
