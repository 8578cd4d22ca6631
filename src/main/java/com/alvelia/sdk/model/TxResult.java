package com.alvelia.sdk.model;

import lombok.Data;

/**
 * The node's answer to a sent transaction: retCode 1 and the hash when it is accepted.
 */
@Data
public class TxResult {
    private int retCode;
    private String hash;
}
