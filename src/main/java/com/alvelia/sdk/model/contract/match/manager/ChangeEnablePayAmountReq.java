/*
 * Carries a list of pay types and a matching list of flags for the changeEnablePayAmount call on
 * SOTC, sent as a parallel int array and boolean array. toBytes checks the two lists before
 * copying them into arrays. fromBytes copies the decoded arrays into new lists.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class ChangeEnablePayAmountReq extends AbsContractCallReq<ChangeEnablePayAmountResp> {
    /**
     * Paired with isOpens by index, so payTypes [1, 2] with isOpens [true, false] encodes as {1,
     * 2} and {true, false}, giving type 1 the flag true.
     */
    private List<Integer> payTypes;
    private List<Boolean> isOpens;

    public ChangeEnablePayAmountReq() {
        super("SOTC", "changeEnablePayAmount");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        int[] payTypeArray = tp.get(0);
        boolean[] isOpenArray = tp.get(1);
        this.payTypes = new ArrayList<>();
        this.isOpens = new ArrayList<>();
        // The loop runs over the pay type array and reads the flag array at the same index, so the
        // two decoded arrays are expected to have equal length.
        for (int i = 0; i < payTypeArray.length; i++) {
            payTypes.add(payTypeArray[i]);
            isOpens.add(isOpenArray[i]);
        }
    }

    @Override
    public String toBytes() {
        // Empty lists of equal size pass this check and encode two empty arrays; null elements are
        // not checked and fail when unboxed below.
        if (payTypes == null || isOpens == null || payTypes.size() != isOpens.size()) {
            throw new RuntimeException("parameter is invalid");
        }
        int[] payTypeArray = new int[payTypes.size()];
        boolean[] isOpenArray = new boolean[isOpens.size()];
        for (int i = 0; i < payTypes.size(); i++) {
            payTypeArray[i] = payTypes.get(i);
            isOpenArray[i] = isOpens.get(i);
        }
        return Contracts.encodeCall(getContractC_M(), new Tuple(payTypeArray, isOpenArray));
    }

    @Override
    public ChangeEnablePayAmountResp buildAccResp() {
        return new ChangeEnablePayAmountResp();
    }
}
