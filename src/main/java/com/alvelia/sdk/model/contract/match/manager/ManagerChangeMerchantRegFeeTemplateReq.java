/*
 * Converts a request that replaces the fee template for merchant registration to and from contract
 * call data. The twelve fee fields form four groups of three (merchant sell, merchant buy, sub
 * sell, sub buy), each ordered min, max, ratio, and travel as one BigInteger array. toBytes and
 * fromBytes share this index layout, so moving a field means changing its position in both.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.Data;

import java.math.BigInteger;

@Data
public class ManagerChangeMerchantRegFeeTemplateReq extends AbsContractCallReq<ManagerChangeMerchantRegFeeTemplateResp> {

    private String merchantSellFeeMin;
    private String merchantSellFeeMax;
    private String merchantSellFeeRatio;

    private String merchantBuyFeeMin;
    private String merchantBuyFeeMax;
    private String merchantBuyFeeRatio;

    private String merchantSubSellFeeMin;
    private String merchantSubSellFeeMax;
    private String merchantSubSellFeeRatio;

    private String merchantSubBuyFeeMin;
    private String merchantSubBuyFeeMax;
    private String merchantSubBuyFeeRatio;


    /**
     * The two strings are fixed for this class and handed to AbsContractCallReq; encoding and
     * decoding both go through getContractC_M().
     */
    public ManagerChangeMerchantRegFeeTemplateReq() {
        super("SOTC", "changeRegMerchantFeeTemplate");
    }

        @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(),hexBytesString);
        // Index is group times three plus position: merchantSubBuyFeeMax is group 3, position 1,
        // so it reads fees[10]. Min and max values pass through div18, while ratios are kept as
        // plain integer strings.
        BigInteger[] fees = tp.get(0);
        this.merchantSellFeeMin = AccountUtil.div18(fees[0].toString());
        this.merchantSellFeeMax = AccountUtil.div18(fees[1].toString());
        this.merchantSellFeeRatio = fees[2].toString();

        this.merchantBuyFeeMin = AccountUtil.div18(fees[3].toString());
        this.merchantBuyFeeMax = AccountUtil.div18(fees[4].toString());
        this.merchantBuyFeeRatio = fees[5].toString();

        this.merchantSubSellFeeMin = AccountUtil.div18(fees[6].toString());
        this.merchantSubSellFeeMax = AccountUtil.div18(fees[7].toString());
        this.merchantSubSellFeeRatio = fees[8].toString();

        this.merchantSubBuyFeeMin = AccountUtil.div18(fees[9].toString());
        this.merchantSubBuyFeeMax = AccountUtil.div18(fees[10].toString());
        this.merchantSubBuyFeeRatio = fees[11].toString();

    }

    @Override
    public String toBytes() {
        // A null or non-integer ratio makes new BigInteger throw before encodeCall is reached, so
        // every ratio field must hold a whole number.
        BigInteger[] fees = new BigInteger[12];
        fees[0] = new BigInteger(AccountUtil.multy18(merchantSellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(merchantSellFeeMax));
        fees[2] = new BigInteger(merchantSellFeeRatio);
        fees[3] = new BigInteger(AccountUtil.multy18(merchantBuyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(merchantBuyFeeMax));
        fees[5] = new BigInteger(merchantBuyFeeRatio);
        fees[6] = new BigInteger(AccountUtil.multy18(merchantSubSellFeeMin));
        fees[7] = new BigInteger(AccountUtil.multy18(merchantSubSellFeeMax));
        fees[8] = new BigInteger(merchantSubSellFeeRatio);
        fees[9] = new BigInteger(AccountUtil.multy18(merchantSubBuyFeeMin));
        fees[10] = new BigInteger(AccountUtil.multy18(merchantSubBuyFeeMax));
        fees[11] = new BigInteger(merchantSubBuyFeeRatio);

        // The array is wrapped as the single element of a one-slot tuple, which is why fromBytes
        // reads it back from tp.get(0).
        return Contracts.encodeCall(getContractC_M(),new Tuple(1).setOneArray(fees));
    }

    /**
     * Returns a fresh, empty response object on each call.
     */
    @Override
    public ManagerChangeMerchantRegFeeTemplateResp buildAccResp() {

        return new ManagerChangeMerchantRegFeeTemplateResp();
    }

    /**
     * Fills every field with "11" and prints the resulting call data, giving a quick manual check
     * of the encoding.
     */
    public static void main(String[] args) {
        ManagerChangeMerchantRegFeeTemplateReq mr = new ManagerChangeMerchantRegFeeTemplateReq();
        mr.setMerchantSellFeeMin("11");
        mr.setMerchantSellFeeMax("11");
        mr.setMerchantSellFeeRatio("11");
        mr.setMerchantBuyFeeMin("11");
        mr.setMerchantBuyFeeMax("11");
        mr.setMerchantBuyFeeRatio("11");
        mr.setMerchantSubSellFeeMin("11");
        mr.setMerchantSubSellFeeMax("11");
        mr.setMerchantSubSellFeeRatio("11");
        mr.setMerchantSubBuyFeeMin("11");
        mr.setMerchantSubBuyFeeMax("11");
        mr.setMerchantSubBuyFeeRatio("11");

        System.out.println(mr.toBytes());
    }
}
