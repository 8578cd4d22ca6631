/*
 * Converts a request that sets fee limits for a list of merchant codes to and from contract call
 * data. toBytes packs the codes and six fee values into a two-element tuple for
 * Contracts.encodeCall, and fromBytes reverses this from Contracts.decodeCall, so both must keep
 * the same index layout.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.Data;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

@Data
public class ManagerChangeLevel1MerchantFeeReq  extends AbsContractCallReq<ManagerChangeLevel1MerchantFeeResp> {

    /**
     * Must hold at least one code before toBytes is called; after fromBytes it is a fixed-size
     * list from Arrays.asList, so adding or removing entries throws UnsupportedOperationException.
     */
    private List<String> codes;

    private String sellFeeMin;
    private String sellFeeMax;
    /**
     * Ratios skip the multy18/div18 step and must be whole numbers: a value such as "0.5" makes
     * new BigInteger throw NumberFormatException.
     */
    private String sellFeeRatio;

    private String buyFeeMin;
    private String buyFeeMax;
    private String buyFeeRatio;


    public ManagerChangeLevel1MerchantFeeReq() {
        super("SOTC", "changeMerchantSubFeeWithManager");
    }
    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(),hexBytesString);
        String[] codeArray = tp.get(0);
        this.codes = Arrays.asList(codeArray);

        // Index layout is sell min, max and ratio at 0 to 2, then buy min, max and ratio at 3 to
        // 5.
        BigInteger[] fees = tp.get(1);
        this.sellFeeMin = AccountUtil.div18(fees[0].toString());
        this.sellFeeMax = AccountUtil.div18(fees[1].toString());
        this.sellFeeRatio = fees[2].toString();

        this.buyFeeMin = AccountUtil.div18(fees[3].toString());
        this.buyFeeMax = AccountUtil.div18(fees[4].toString());
        this.buyFeeRatio = fees[5].toString();
    }

    @Override
    public String toBytes() {
        if (codes == null || codes.size() == 0){
            throw new ChainException("参数错误");
        }
        BigInteger[] fees = new BigInteger[6];
        fees[0] = new BigInteger(AccountUtil.multy18(sellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(sellFeeMax));
        fees[2] = new BigInteger(sellFeeRatio);
        fees[3] = new BigInteger(AccountUtil.multy18(buyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(buyFeeMax));
        fees[5] = new BigInteger(buyFeeRatio);
        String[] codeArray = codes.toArray(new String[codes.size()]);
        return Contracts.encodeCall(getContractC_M(),new Tuple(codeArray,fees));
    }

    @Override
    public ManagerChangeLevel1MerchantFeeResp buildAccResp() {
        return new ManagerChangeLevel1MerchantFeeResp();
    }

}
