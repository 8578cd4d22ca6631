package com.alvelia.sdk.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the structs of a storage reply: {"retCode": 1,"items": [{"key": "NAME","subItems":
 * [...]}]}.
 */
final class StorageReply {

    private static final Gson GSON = new Gson();

    private StorageReply() {
    }

    /** The reply's struct bound to type's fields of the same names; null when it holds none. */
    static <T> T struct(String reply, Class<T> type) {
        JsonObject struct = object(subItems(reply));
        return struct == null ? null : GSON.fromJson(struct, type);
    }

    /** The structs of the reply's array, in order, each bound to type; empty when it holds none. */
    static <T> List<T> structs(String reply, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : subItems(reply)) {
            JsonObject element = e.getAsJsonObject();
            if (element.has("subItems")) {
                list.add(GSON.fromJson(object(element.getAsJsonArray("subItems")), type));
            }
        }
        return list;
    }

    /** The first item's sub items, or an empty array when the reply holds none. */
    private static JsonArray subItems(String reply) {
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        JsonArray items = json.getAsJsonArray("items");
        if (items == null || items.size() == 0 || !items.get(0).getAsJsonObject().has("subItems")) {
            return new JsonArray();
        }
        return items.get(0).getAsJsonObject().getAsJsonArray("subItems");
    }

    /** A struct's entries as one object, {"PROP": "V", ...}; null when it has none. */
    private static JsonObject object(JsonArray entries) {
        if (entries.size() == 0) {
            return null;
        }
        JsonObject obj = new JsonObject();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            obj.add(entry.get("key").getAsString(), entry.get("value"));
        }
        return obj;
    }

    /** A stored hex amount as a decimal of 18 places. */
    static String amount(String hex) {
        return hex == null ? null : AccountUtil.div18(new BigInteger(hex, 16).toString());
    }
}
