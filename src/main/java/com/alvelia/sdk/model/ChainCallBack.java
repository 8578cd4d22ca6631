package com.alvelia.sdk.model;

/**
 * Receives the answer of an asynchronous chain request, or its failure.
 */
public interface ChainCallBack<T> {

    void call(T t);

    void error(String body, Exception e);
}
