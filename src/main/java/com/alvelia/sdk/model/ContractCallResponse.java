package com.alvelia.sdk.model;

import lombok.Data;

/**
 * The outcome of a contract call: code 1 for success, a message and the transaction hash.
 */
@Data
public class ContractCallResponse {
    private int code;
    private String msg;
    private String txHash;
}
