package com.alvelia.sdk.model.contract.manager;

import com.google.gson.JsonObject;
import com.alvelia.sdk.util.AccountUtil;

import lombok.Data;

/**
 * An owner token operation: the token, the amount (decimal) and the operation code.
 */
@Data
public class OwnerTokenOpReq {

    private String token;
    private String amount;
    private String opCode;

    /** The operation as it goes under "data" in the transaction; the amount scaled by 10^18. */
    public JsonObject build() {
        JsonObject op = new JsonObject();
        op.addProperty("token", token);
        op.addProperty("amount", AccountUtil.multy18(amount));
        op.addProperty("opCode", opCode);
        return op;
    }
}
