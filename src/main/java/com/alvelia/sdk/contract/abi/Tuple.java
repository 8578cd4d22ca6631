package com.alvelia.sdk.contract.abi;

import java.util.Arrays;

/**
 * The arguments or return values of a contract call, in order.
 */
public class Tuple {

    private Object[] elements;

    public Tuple(Object... elements) {
        this.elements = elements;
    }

    static Tuple of(com.esaulpaugh.headlong.abi.Tuple tuple) {
        return new Tuple(tuple.toArray());
    }

    com.esaulpaugh.headlong.abi.Tuple toHeadlong() {
        return new com.esaulpaugh.headlong.abi.Tuple(elements);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int index) {
        return (T) elements[index];
    }

    /**
     * Makes the array the tuple's one element, so it is passed as a single array argument.
     */
    public Tuple setOneArray(Object[] array) {
        this.elements = new Object[] { array };
        return this;
    }

    @Override
    public String toString() {
        return Arrays.deepToString(elements);
    }
}
