/*
 * A result code, message and payload; the two-argument constructor leaves msg null.
 */
package com.alvelia.sdk.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ChainResult {
    private int code;
    private String msg;
    private Object data;

    public ChainResult(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
