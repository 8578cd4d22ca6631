/*
 * Encodes and decodes the "changeBrokerSubFeeWithManager" call on the "SOTC" contract, which takes
 * a list of broker codes and one six-value fee array for them. toBytes rejects a missing or empty
 * code list, then builds a two-element Tuple of codes and fees. fromBytes reads the same two
 * positions back into the fields.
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

/**
 * 管理员修改指定一级经纪商的子费率
 */
@Data
public class ManagerChangeLevel1BrokerFeeReq extends AbsContractCallReq<ManagerChangeLevel1BrokerFeeResp> {

    /**
     * Sent as the first call argument; toBytes requires it to be non-null and non-empty.
     */
    private List<String> codes;

    /**
     * Min and max are converted with multy18 and div18, while the ratios stay raw integers.
     */
    private String sellFeeMin;
    private String sellFeeMax;
    private String sellFeeRatio;
    private String buyFeeMin;
    private String buyFeeMax;
    private String buyFeeRatio;

    public ManagerChangeLevel1BrokerFeeReq() {
        super("SOTC", "changeBrokerSubFeeWithManager");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        String[] codeArray = tp.get(0);
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on the
        // decoded codes throws UnsupportedOperationException.
        this.codes = Arrays.asList(codeArray);
        // Expects at least six entries; fewer throws ArrayIndexOutOfBoundsException.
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
        // Runs before any fee conversion, so an empty code list fails with ChainException even
        // when every fee is valid.
        if (codes == null || codes.size() == 0) {
            throw new ChainException("参数错误");
        }
        // Sell min, max and ratio fill slots 0 to 2, and buy fills slots 3 to 5.
        BigInteger[] fees = new BigInteger[6];
        fees[0] = new BigInteger(AccountUtil.multy18(sellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(sellFeeMax));
        fees[2] = new BigInteger(sellFeeRatio);

        fees[3] = new BigInteger(AccountUtil.multy18(buyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(buyFeeMax));
        fees[5] = new BigInteger(buyFeeRatio);

        // Converted to a String[] so the encoded argument has the same type that fromBytes reads
        // back with tp.get(0).
        String[] codeArray = codes.toArray(new String[codes.size()]);

        return Contracts.encodeCall(getContractC_M(), new Tuple(codeArray, fees));
    }

    @Override
    public ManagerChangeLevel1BrokerFeeResp buildAccResp() {
        return new ManagerChangeLevel1BrokerFeeResp();
    }

}
