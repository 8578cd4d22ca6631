package com.alvelia.sdk.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
        Gson gson = new Gson();
        List<AppealInfo> list = new ArrayList<>();
        for (JsonObject struct : StorageReply.structs(StorageReply.subItems(reply))) {
            list.add(gson.fromJson(struct, AppealInfo.class));
        }
        return list;
    }
}
