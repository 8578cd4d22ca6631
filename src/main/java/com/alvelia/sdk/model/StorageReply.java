package com.alvelia.sdk.model;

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

    private StorageReply() {
    }

    /** The first item's sub items, or an empty array when the reply holds none. */
    static JsonArray subItems(String reply) {
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        JsonArray items = json.getAsJsonArray("items");
        if (items == null || items.size() == 0 || !items.get(0).getAsJsonObject().has("subItems")) {
            return new JsonArray();
        }
        return items.get(0).getAsJsonObject().getAsJsonArray("subItems");
    }

    /** A struct's entries as one object, {"PROP": "V", ...}; null when it has none. */
    static JsonObject struct(JsonArray entries) {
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

    /** The structs of an array item, each as one object. */
    static List<JsonObject> structs(JsonArray elements) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : elements) {
            JsonObject element = e.getAsJsonObject();
            if (element.has("subItems")) {
                list.add(struct(element.getAsJsonArray("subItems")));
            }
        }
        return list;
    }

    /** A stored hex amount as a decimal of 18 places. */
    static String amount(String hex) {
        return hex == null ? null : AccountUtil.div18(new BigInteger(hex, 16).toString());
    }
}
