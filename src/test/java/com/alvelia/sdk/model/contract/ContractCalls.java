package com.alvelia.sdk.model.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvelia.sdk.contract.util.FastHex;
import com.alvelia.sdk.model.ContractCallResponse;
import com.esaulpaugh.headlong.abi.Tuple;
import com.esaulpaugh.headlong.abi.TupleType;

/** Helpers shared by the request tests: call-data round trip and building return data. */
public final class ContractCalls {

    public static final String HASH = "0xhash";

    private ContractCalls() {
    }

    /**
     * Encodes req, decodes the hex into a fresh request of the same class, checks the two are
     * equal, and returns the fresh request's response after decoding result.
     */
    public static ContractCallResponse roundTrip(AbsContractCallReq<?> req, String result) throws Exception {
        AbsContractCallReq<?> copy = req.getClass().getDeclaredConstructor().newInstance();
        copy.fromBytes(req.toBytes());
        assertEquals(req, copy, req.getClass().getSimpleName());
        return copy.buildResp().decode(HASH, result);
    }

    /** roundTrip, then checks the response reports success (code 1) with the hash. */
    public static ContractCallResponse assertRoundTripSucceeds(AbsContractCallReq<?> req, String result)
            throws Exception {
        ContractCallResponse resp = roundTrip(req, result);
        String name = req.getClass().getSimpleName();
        assertEquals(1, resp.getCode(), name);
        assertEquals(HASH, resp.getTxHash(), name);
        return resp;
    }

    /** The values ABI-encoded as the output types, e.g. "(bytes32,address)", in bare hex. */
    public static String returnData(String types, Object... values) throws Exception {
        return FastHex.bytesToHexString(TupleType.parse(types).encode(new Tuple(values)).array());
    }
}
