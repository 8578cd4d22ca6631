/*
 * Converts a joinBrokerRelation call for "SOTC" between a hex payload and two strings, the
 * caller's code and an invite code, held in tuple slots 0 and 1 in that order.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class BrokerJoinRelationReq extends AbsContractCallReq<BrokerJoinRelationResp> {
    private String mycode;
    private String invitecode;

    public BrokerJoinRelationReq() {
        super("SOTC", "joinBrokerRelation");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        // Both values are taken as decoded, with no format check on either code.
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        mycode = tp.get(0);
        invitecode = tp.get(1);
    }

    @Override
    public String toBytes() {
        // fromBytes reads the codes back by position, so the two fields must stay in this order.
        return Contracts.encodeCall(getContractC_M(), new Tuple(this.mycode, this.invitecode));
    }

    @Override
    public BrokerJoinRelationResp buildAccResp() {
        return new BrokerJoinRelationResp();
    }

    public String getMycode() {
        return mycode;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setMycode(String mycode) {
        this.mycode = mycode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }
}
