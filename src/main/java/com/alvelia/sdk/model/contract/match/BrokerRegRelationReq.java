/*
 * Converts a regSingleBroker call for "SOTC" between a hex payload and a single code string,
 * checking that code only when encoding.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class BrokerRegRelationReq extends AbsContractCallReq<BrokerRegRelationResp> {
    private String mycode;

    public BrokerRegRelationReq() {
        super("SOTC", "regSingleBroker");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // Decoding accepts any code without the "B" check.
        mycode = tp.get(0);
    }

    @Override
    public String toBytes() {
        // mycode must be non-null and start with "B": "B123" passes, while "b123" or "A1" throws
        // ChainException before anything is encoded.
        if (!this.mycode.startsWith("B")) throw new ChainException("邀请码格式错误");
        return Contracts.encodeCall(getContractC_M(), new Tuple(this.mycode));
    }

    @Override
    public BrokerRegRelationResp buildAccResp() {
        return new BrokerRegRelationResp();
    }

    public String getMycode() {
        return mycode;
    }

    public void setMycode(String mycode) {
        this.mycode = mycode;
    }
}
