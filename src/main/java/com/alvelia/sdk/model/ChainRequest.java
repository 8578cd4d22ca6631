package com.alvelia.sdk.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A POST to the chain node: its url and JSON body, and the callback that makes it asynchronous.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ChainRequest {
    private String url;
    private String body;
    private ChainCallBack<String> callback;
}
