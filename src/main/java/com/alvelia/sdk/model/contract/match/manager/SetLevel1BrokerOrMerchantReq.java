/*
 * Holds the arguments of the setLevel1BrokerOrMerchant call on the SOTC contract: an account
 * address, an invite code, and twelve fee values. The encoded call is a three-slot tuple of the
 * address as a BigInteger, the invite code, and a twelve-element BigInteger array. fromBytes and
 * toBytes must use the same array layout of four groups of min, max and ratio, in the order sell,
 * buy, sub-sell, sub-buy.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.Data;

import java.math.BigInteger;

/**
 * <class name="SetLevel1BrokerOrMerchantReq">
 * <field type="String" name="address" isaddr="yes" alias="addr" desc="账户地址"></field>
 * <field type="String" name="invitecode" alias="邀请码" desc="邀请码"></field>
 * <field type="String" name="sellFeeMin" alias="卖方手续费最小值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="sellFeeMax" alias="卖方手续费最大值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="sellFeeRatio" alias="卖方手续费率" desc="整数字符串"></field>
 * <field type="String" name="buyFeeMin" alias="买方手续费最小值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="buyFeeMax" alias="买方手续费最大值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="buyFeeRatio" alias="买方手续费率" desc="整数字符串"></field>
 * <field type="String" name="subSellFeeMin" alias="下级卖方手续费最小值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="subSellFeeMax" alias="下级卖方手续费最大值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="subSellFeeRatio" alias="下级卖方手续费率" desc="整数字符串"></field>
 * <field type="String" name="subBuyFeeMin" alias="下级买方手续费最小值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="subBuyFeeMax" alias="下级买方手续费最大值" desc="数字字符串,按18位精度换算"></field>
 * <field type="String" name="subBuyFeeRatio" alias="下级买方手续费率" desc="整数字符串"></field>
 * </class>
*/
@Data
public class SetLevel1BrokerOrMerchantReq  extends AbsContractCallReq<SetLevel1BrokerOrMerchantResp>   {
    
    /**
     * toBytes parses this as base-16 digits with new BigInteger(address, 16), so it must hold only
     * hex digits; anything else throws NumberFormatException.
     */
    private String address;
    
    private String invitecode;
    
    /**
     * Each min and max field goes through AccountUtil.multy18 on encode and div18 on decode, while
     * the three ratio fields are handled as plain integer strings.
     */
    private String   sellFeeMin;
    
    private String   sellFeeMax;
    
    private String   sellFeeRatio;
    
    private String   buyFeeMin;
    
    private String   buyFeeMax;
    
    private String   buyFeeRatio;
    
    private String   subSellFeeMin;
    
    private String   subSellFeeMax;
    
    private String   subSellFeeRatio;
    
    private String   subBuyFeeMin;
    
    private String   subBuyFeeMax;
    
    private String   subBuyFeeRatio;
    
    public SetLevel1BrokerOrMerchantReq() {super("SOTC", "setLevel1BrokerOrMerchant");}
    
    @Override
    public void fromBytes(String bytesString) throws Exception {
        
        Tuple tuple = Contracts.decodeCall(getContractC_M(), bytesString);
        
        // BigInteger.toString(16) prints no leading zeros, so the hex text is passed to
        // AccountUtil.fixAddr before it is stored.
        String address = ((BigInteger)tuple.get(0)).toString(16);
        this.address = AccountUtil.fixAddr(address);
        
        this.invitecode = tuple.get(1);
        
        
        // The decoded array must have at least twelve elements; a shorter one throws
        // ArrayIndexOutOfBoundsException at the first missing index.
        BigInteger[] fees = tuple.get(2);
        this.sellFeeMin = AccountUtil.div18(fees[0].toString());
        this.sellFeeMax = AccountUtil.div18(fees[1].toString());
        // Ratios are copied as raw integers with no scaling, for example a stored 30 decodes back
        // to "30".
        this.sellFeeRatio = fees[2].toString();
        
        this.buyFeeMin = AccountUtil.div18(fees[3].toString());
        this.buyFeeMax = AccountUtil.div18(fees[4].toString());
        this.buyFeeRatio = fees[5].toString();
        
        this.subSellFeeMin = AccountUtil.div18(fees[6].toString());
        this.subSellFeeMax = AccountUtil.div18(fees[7].toString());
        this.subSellFeeRatio = fees[8].toString();
        
        this.subBuyFeeMin = AccountUtil.div18(fees[9].toString());
        this.subBuyFeeMax = AccountUtil.div18(fees[10].toString());
        this.subBuyFeeRatio = fees[11].toString();
    }
    
    @Override
    public String toBytes() {
        // The index layout here has to match the reads in fromBytes exactly; a swapped index would
        // silently exchange two fee values.
        BigInteger[] fees = new BigInteger[12];
        fees[0] = new BigInteger(AccountUtil.multy18(this.sellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(this.sellFeeMax));
        // Ratio strings must be whole numbers: "30" becomes 30, while "0.5" or null makes this
        // constructor throw.
        fees[2] = new BigInteger(this.sellFeeRatio);
        
        fees[3] = new BigInteger(AccountUtil.multy18(this.buyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(this.buyFeeMax));
        fees[5] = new BigInteger(this.buyFeeRatio);
        
        fees[6] = new BigInteger(AccountUtil.multy18(this.subSellFeeMin));
        fees[7] = new BigInteger(AccountUtil.multy18(this.subSellFeeMax));
        fees[8] = new BigInteger(this.subSellFeeRatio);
        
        fees[9] = new BigInteger(AccountUtil.multy18(this.subBuyFeeMin));
        fees[10] = new BigInteger(AccountUtil.multy18(this.subBuyFeeMax));
        fees[11] = new BigInteger(this.subBuyFeeRatio);
        
        // The address is sent as a number, not as text, and the fee array fills the third tuple
        // slot.
        return Contracts.encodeCall(getContractC_M(), new Tuple(new BigInteger(this.address, 16), invitecode, fees));
        
    }
    
    @Override
    public SetLevel1BrokerOrMerchantResp buildAccResp() {return new  SetLevel1BrokerOrMerchantResp();}

}
