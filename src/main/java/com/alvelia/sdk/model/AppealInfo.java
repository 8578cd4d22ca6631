package com.alvelia.sdk.model;

import java.util.List;

import lombok.Data;

/**
 * One appeal of a match, read by MatchOrder.getAppealInfoByMatchId.
 */
@Data
public class AppealInfo {
    private String status;
    private String content;
    private String payId;
    private String blockNumber;
    private String timestamp;

    /** The appeals in a storage reply, in order; empty when the reply holds none. */
    public static List<AppealInfo> parseList(String reply) {
        return StorageReply.structs(reply, AppealInfo.class);
    }
}
