/*
 * Parses JSON text into a Gson element by delegating to headlong's JsonUtils.
 */
package com.alvelia.sdk.contract.abi.util;

import com.google.gson.JsonElement;

public final class JsonUtils {

    private JsonUtils() {
    }

    public static JsonElement parse(String json) {
        return com.esaulpaugh.headlong.abi.util.JsonUtils.parse(json);
    }
}
