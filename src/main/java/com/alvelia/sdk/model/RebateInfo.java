package com.alvelia.sdk.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lombok.Data;

/**
 * The rebate of a match, read by MatchOrder.getRebateByMatchId; amounts are decimals.
 */
@Data
public class RebateInfo {
    private String matchId;
    private String dividedRatioThousandcent;
    private String totalAmount;
    private String backAmount;
    private String feeAmount;

    /** The rebate in a storage reply, or null when the reply holds no struct. */
    public static RebateInfo parse(String reply) {
        JsonObject struct = StorageReply.struct(StorageReply.subItems(reply));
        if (struct == null) {
            return null;
        }
        RebateInfo info = new Gson().fromJson(struct, RebateInfo.class);
        info.totalAmount = StorageReply.amount(info.totalAmount);
        info.backAmount = StorageReply.amount(info.backAmount);
        info.feeAmount = StorageReply.amount(info.feeAmount);
        return info;
    }
}
