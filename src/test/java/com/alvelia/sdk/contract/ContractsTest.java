/*
 * Exercises the Contracts registry. It covers address and method-signature lookups, call-data
 * encoding and decoding under two kinds of key, storage-key hashing, and pulling a contract call's
 * result or arguments out of a get-transaction JSON reply. It also runs the generator main that
 * turns ABI files into settings lines, and two model classes' sample mains. Output from the mains
 * is captured by stdout, which swaps System.out and always restores it. The generator test does
 * the same with the JVM-wide user.dir property, so later tests see the original directory.
 */
package com.alvelia.sdk.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.ChainResult;
import com.alvelia.sdk.model.contract.match.BuyOrderResp;
import com.alvelia.sdk.model.contract.match.manager.ManagerChangeMerchantRegFeeTemplateReq;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContractsTest {

    private static final String SOTC = "f4aafade4d66b254118cae271b8f455c501812d6";

    @Test
    void addressAndMethodInfoComeFromTheSettingsFile() {
        // Keys of the form contract_method resolve to the same address as the bare contract name,
        // and an unknown name gives an empty string rather than null.
        assertEquals(SOTC, Contracts.address("SOTC"));
        assertEquals(SOTC, Contracts.address("SOTC_matchBuyOrder"));
        assertEquals("", Contracts.address("Nowhere"));
        // The method info joins the input signature and the output tuple with "_|_".
        assertEquals("matchBuyOrder(string,uint256,uint8)_|_(bytes32,address,bytes,uint256)",
                Contracts.methodInfo("SOTC_matchBuyOrder"));
    }

    @Test
    void encodeCallRoundTripsByNameKeyAndByHexKey() {
        String data = Contracts.encodeCall("SOTC_matchBuyOrder",
                new Tuple("order-1", new BigInteger("500000000000000000000"), 2));
        // Call data begins with the four-byte selector as eight hex digits, and the ABI-encoded
        // arguments follow.
        assertTrue(data.startsWith("e559b564"));
        // The call decodes the same under the name key and under the contract address joined with
        // the selector, the form the generator writes as a hex key.
        for (String key : new String[] { "SOTC_matchBuyOrder", SOTC + "e559b564" }) {
            Tuple tp = Contracts.decodeCall(key, data);
            assertEquals("order-1", tp.get(0));
            assertEquals(new BigInteger("500000000000000000000"), tp.get(1));
            assertEquals(Integer.valueOf(2), tp.get(2));
        }
    }

    @Test
    void storageKeyIsKeccak256OfTheHexInput() {
        // The input is taken as hex and hashed as bytes, and the result is lowercase hex without a
        // prefix.
        assertEquals("4e03657aea45a94fc7d47ba826c8d667c0d1e6e33a64a036ec44f58fa12d6c45",
                Contracts.genContractStorageKey("616263"));
    }

    @Test
    void contractMethodReturnValueDecodesCallContractBodies() {
        String call = Contracts.encodeCall("SOTC_changeMaxBrokerPendingSize", new Tuple(BigInteger.TEN));
        String ret = "0000000000000000000000000000000000000000000000000000000000000007";

        // Mode 0 decodes the status result with the method's output types, here one uint256 word
        // holding 7. The method is found from the contract address and the selector in the call
        // data.
        ChainResult returned = Contracts.getContractMethodReturnValue(tx("CALLCONTRACT", call, "D", ret), 0);
        assertEquals(0, returned.getCode());
        assertEquals(BigInteger.valueOf(7), ((Tuple) returned.getData()).get(0));

        // Mode 1 decodes the call data itself, giving back the argument TEN.
        ChainResult args = Contracts.getContractMethodReturnValue(tx("CALLCONTRACT", call, "D", ret), 1);
        assertEquals(BigInteger.TEN, ((Tuple) args.getData()).get(0));

        // A status of "E" gives code -1, with the raw result text as the data.
        ChainResult failed = Contracts.getContractMethodReturnValue(tx("CALLCONTRACT", call, "E", "revert"), 0);
        assertEquals(-1, failed.getCode());
        assertEquals("revert", failed.getData());

        // Only CALLCONTRACT bodies are decoded, so a TRANSFER body gives -1. So does a reply whose
        // retCode is -1, which has no transaction at all.
        assertEquals(-1, Contracts.getContractMethodReturnValue(tx("TRANSFER", call, "D", ret), 0).getCode());
        assertEquals(-1, Contracts.getContractMethodReturnValue("{\"retCode\": -1}", 0).getCode());
    }

    private static String tx(String type, String calldata, String status, String result) {
        // Builds the minimal reply shape the decoder walks: retCode, transaction.body.data (type
        // plus contract and call data), and transaction.status (status and result).
        return "{\"retCode\": 1,\"transaction\": {\"hash\": \"h\",\"body\": {\"data\": {\"type\": \"" + type
                + "\",\"callContractData\": {\"contract\": \"" + SOTC + "\",\"data\": \"" + calldata
                + "\"}}},\"status\": {\"status\": \"" + status + "\",\"result\": \"" + result + "\"}}}";
    }

    @Test
    void generatorPrintsPropertiesForEachAbiFile(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("contract"));
        // One function and one event: the checks below look only for the function's lines.
        Files.writeString(dir.resolve("contract/SOTC.abi"), "[{\"type\":\"function\",\"name\":\"matchBuyOrder\","
                + "\"inputs\":[{\"type\":\"string\"},{\"type\":\"uint256\"},{\"type\":\"uint8\"}],"
                + "\"outputs\":[{\"type\":\"bytes32\"}]},{\"type\":\"event\",\"name\":\"E\"}]\n");
        String userDir = System.getProperty("user.dir");
        // Contracts.main looks for the contract folder under user.dir, so the temp directory is
        // swapped in for the call.
        System.setProperty("user.dir", dir.toString());
        String out;
        try {
            out = stdout(() -> Contracts.main(new String[0]));
        } finally {
            System.setProperty("user.dir", userDir);
        }
        // Each function yields three lines: the method pair, the joined method info, and the
        // reverse map from address plus selector back to the name.
        assertTrue(out.contains("org.sotc.contract.method.SOTC_matchBuyOrder="
                + "[\"matchBuyOrder(string,uint256,uint8)\",\"(bytes32)\"]"));
        assertTrue(out.contains("org.sotc.contract.methodinfo.SOTC_matchBuyOrder="
                + "matchBuyOrder(string,uint256,uint8)_|_(bytes32)"));
        assertTrue(out.contains("org.sotc.contract.hex." + SOTC + "e559b564=SOTC_matchBuyOrder"));
    }

    @Test
    void sampleMainsPrintTheDecodedResponseAndCallData() throws Exception {
        // BuyOrderResp.main prints a decoded sample response, including a nested card number in
        // text form.
        String resp = stdout(() -> BuyOrderResp.main(new String[0]));
        assertTrue(resp.contains("matchId=184eddd0e82a7c719a7a8fb73c115356955a9f870e185e1b4021e4679535a1f3"));
        assertTrue(resp.contains("opAddr=e188b27bd31f12d17b96cf1cb69421905bb7cd63"));
        assertTrue(resp.contains("card_number: \"6217002940108464982\""));

        String call = stdout(() -> ManagerChangeMerchantRegFeeTemplateReq.main(new String[0])).trim();
        ManagerChangeMerchantRegFeeTemplateReq req = new ManagerChangeMerchantRegFeeTemplateReq();
        // The printed call data parses back into a request whose two checked fields read "11".
        req.fromBytes(call);
        assertEquals("11", req.getMerchantSellFeeMin());
        assertEquals("11", req.getMerchantSubBuyFeeRatio());
    }

    private interface Action {
        void run() throws Exception;
    }

    private static String stdout(Action action) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both ends, so every printed byte lands in buffer and decodes the
        // same way.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
