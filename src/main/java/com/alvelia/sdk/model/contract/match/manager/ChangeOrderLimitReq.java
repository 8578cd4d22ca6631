/*
 * Carries the minimum and maximum per-order amounts for buyers and sellers for the SOTC
 * changeOrderBuySellLimit call. The four values sit in the tuple in this order: min buy, max buy,
 * min sell, max sell. Each value is converted on the way. fromBytes passes the decoded integer
 * text through AccountUtil.div18, and toBytes passes each field through AccountUtil.multy18 before
 * parsing it. buildAccResp supplies ChangeOrderLimitResp.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 修改订单买卖限额req
 **/
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangeOrderLimitReq extends AbsContractCallReq<ChangeOrderLimitResp> {
    /**
     * 买方最小单笔订单额度
     */
    private String minBuyLimit;
    /**
     * 买方最大单笔订单额度
     */
    private String maxBuyLimit;
    /**
     * 卖方最小单笔订单额度
     */
    private String minSellLimit;
    /**
     * 卖方最大单笔订单额度
     */
    private String maxSellLimit;

    public ChangeOrderLimitReq() {
        super("SOTC", "changeOrderBuySellLimit");
    }

    /**
     * 从bytes数据直接转对象
     *
     * @param hexBytesString
     */
    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // These reads must keep the same tuple order as toBytes. All four are integers of the same
        // type, so a swapped index would exchange limits without any error.
        this.minBuyLimit = AccountUtil.div18(((BigInteger)tp.get(0)).toString());
        this.maxBuyLimit = AccountUtil.div18(((BigInteger)tp.get(1)).toString());
        this.minSellLimit = AccountUtil.div18(((BigInteger)tp.get(2)).toString());
        this.maxSellLimit = AccountUtil.div18(((BigInteger)tp.get(3)).toString());
    }

    /**
     * 转成返回bytes数据
     *
     * @return
     */
    @Override
    public String toBytes() {
        // Each multy18 result must be integer text, because new BigInteger rejects a fractional
        // string with NumberFormatException.
        return Contracts.encodeCall(getContractC_M(), new Tuple(new BigInteger(AccountUtil.multy18(this.minBuyLimit))
                , new BigInteger(AccountUtil.multy18(this.maxBuyLimit))
                , new BigInteger(AccountUtil.multy18(this.minSellLimit))
                , new BigInteger(AccountUtil.multy18(this.maxSellLimit))));
    }


    /**
     * 构建管理员返回
     *
     * @return
     */
    @Override
    public ChangeOrderLimitResp buildAccResp() {
        return new ChangeOrderLimitResp();
    }
}
