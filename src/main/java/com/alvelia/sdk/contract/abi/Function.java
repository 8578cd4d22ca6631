/*
 * Wraps a headlong Function, converting between this package's Tuple and headlong's on each encode
 * and decode; the selector and name come straight from headlong.
 */
package com.alvelia.sdk.contract.abi;

import java.nio.ByteBuffer;
import java.text.ParseException;

/**
 * A contract function: its signature and output types. The ABI encoding is done by headlong.
 */
public class Function {

    private final com.esaulpaugh.headlong.abi.Function function;

    public Function(String signature, String outputs) throws ParseException {
        this.function = new com.esaulpaugh.headlong.abi.Function(signature, outputs);
    }

    public ByteBuffer encodeCall(Tuple args) {
        return function.encodeCall(args.toHeadlong());
    }

    /**
     * Takes call bytes that begin with the four-byte selector, as encodeCall produces them.
     */
    public Tuple decodeCall(byte[] call) {
        return Tuple.of(function.decodeCall(call));
    }

    public Tuple decodeReturn(byte[] returned) {
        return Tuple.of(function.decodeReturn(returned));
    }

    public String selectorHex() {
        return function.selectorHex();
    }

    public String getName() {
        return function.getName();
    }
}
