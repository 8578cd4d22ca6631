/*
 * Encodes and decodes a call to the "changeRegBrokerFeeTemplate" function of the "SOTC" contract,
 * which carries a fee template of twelve numbers. toBytes packs the string fields into one
 * BigInteger array in a fixed order and passes that array as the single argument of a Tuple.
 * fromBytes reads the same positions back into the fields, so the two methods must keep the same
 * index layout. buildAccResp supplies a new empty response object for the call.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.Data;

import java.math.BigInteger;

@Data
public class ManagerChangeBrokerRegFeeTemplateReq extends AbsContractCallReq<ManagerChangeBrokerRegFeeTemplateResp> {

    /**
     * Min and max fields pass through AccountUtil.multy18 when encoded and AccountUtil.div18 when
     * decoded, while ratio fields go into the array as plain integers with no conversion.
     */
    private String brokerSellFeeMin;
    private String brokerSellFeeMax;
    private String brokerSellFeeRatio;
    private String brokerBuyFeeMin;
    private String brokerBuyFeeMax;
    private String brokerBuyFeeRatio;

    /**
     * The sub fields fill slots 6 to 11 of the array, after the six broker slots 0 to 5.
     */
    private String brokerSubSellFeeMin;
    private String brokerSubSellFeeMax;
    private String brokerSubSellFeeRatio;
    private String brokerSubBuyFeeMin;
    private String brokerSubBuyFeeMax;
    private String brokerSubBuyFeeRatio;

    public ManagerChangeBrokerRegFeeTemplateReq() {
        super("SOTC", "changeRegBrokerFeeTemplate");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // Expects the first argument to be a BigInteger array of at least twelve entries; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        BigInteger[] fees = tp.get(0);
        brokerSellFeeMin = AccountUtil.div18(fees[0].toString());
        brokerSellFeeMax = AccountUtil.div18(fees[1].toString());
        brokerSellFeeRatio = fees[2].toString();

        brokerBuyFeeMin = AccountUtil.div18(fees[3].toString());
        brokerBuyFeeMax = AccountUtil.div18(fees[4].toString());
        brokerBuyFeeRatio = fees[5].toString();


        brokerSubSellFeeMin = AccountUtil.div18(fees[6].toString());
        brokerSubSellFeeMax = AccountUtil.div18(fees[7].toString());
        brokerSubSellFeeRatio = fees[8].toString();
        brokerSubBuyFeeMin = AccountUtil.div18(fees[9].toString());
        brokerSubBuyFeeMax = AccountUtil.div18(fees[10].toString());
        brokerSubBuyFeeRatio = fees[11].toString();

    }

    @Override
    public String toBytes() {
        // Slots come in groups of min, max and ratio, in the order sell, buy, sub sell, sub buy;
        // for example brokerSubBuyFeeMax lands at index 3*3+1 = 10.
        BigInteger[] fees = new BigInteger[12];
        fees[0] = new BigInteger(AccountUtil.multy18(brokerSellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(brokerSellFeeMax));
        // A ratio must be an integer string: "0.5" throws NumberFormatException and null throws
        // NullPointerException.
        fees[2] = new BigInteger(brokerSellFeeRatio);

        fees[3] = new BigInteger(AccountUtil.multy18(brokerBuyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(brokerBuyFeeMax));
        fees[5] = new BigInteger(brokerBuyFeeRatio);

        fees[6] = new BigInteger(AccountUtil.multy18(brokerSubSellFeeMin));
        fees[7] = new BigInteger(AccountUtil.multy18(brokerSubSellFeeMax));
        fees[8] = new BigInteger(brokerSubSellFeeRatio);
        fees[9] = new BigInteger(AccountUtil.multy18(brokerSubBuyFeeMin));
        fees[10] = new BigInteger(AccountUtil.multy18(brokerSubBuyFeeMax));
        fees[11] = new BigInteger(brokerSubBuyFeeRatio);

        // The whole array is one tuple element, which is why fromBytes reads it with tp.get(0).
        return Contracts.encodeCall(getContractC_M(), new Tuple(1).setOneArray(fees));
    }

    @Override
    public ManagerChangeBrokerRegFeeTemplateResp buildAccResp() {
        return new ManagerChangeBrokerRegFeeTemplateResp();
    }

}
