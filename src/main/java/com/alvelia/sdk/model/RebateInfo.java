package com.alvelia.sdk.model;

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
        RebateInfo info = StorageReply.struct(reply, RebateInfo.class);
        if (info == null) {
            return null;
        }
        info.totalAmount = StorageReply.amount(info.totalAmount);
        info.backAmount = StorageReply.amount(info.backAmount);
        info.feeAmount = StorageReply.amount(info.feeAmount);
        return info;
    }
}
