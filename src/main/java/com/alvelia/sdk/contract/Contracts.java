/*
 * Maps contract keys to ABI functions and addresses, and turns contract call data to and from hex
 * strings. Its static block loads ContractsPropHelper first, so every lookup reads maps already
 * filled from the property file. Each codec method looks a key up by contract-and-method name,
 * then falls back to the address-plus-selector key, and throws a RuntimeException if neither map
 * has it. getContractMethodReturnValue walks a transaction-result JSON to build that fallback key,
 * then decodes either the return data or the arguments. The main entry reads ABI files under the
 * working directory and prints property lines in the format the helper parses.
 */
package com.alvelia.sdk.contract;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alvelia.sdk.contract.abi.Function;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.contract.abi.util.JsonUtils;
import com.alvelia.sdk.contract.util.FastHex;
import com.alvelia.sdk.model.ChainResult;
import com.alvelia.sdk.util.CryptoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Contracts {
    private static final Logger log = LoggerFactory.getLogger(Contracts.class);

    static {
        // Calling the helper runs its class initialisation, which builds the singleton and loads
        // all four maps; without this the first encode or decode could see empty maps.
        ContractsPropHelper.getInstance();
    }

    public static final String AAA = "AAA";
    public static final String SOTC = "SOTC";
    public static final String SOTCAppeal = "SOTCAppeal";
    /**
     * These two take the helper's constant values, so both classes use one spelling for these
     * names.
     */
    public static final String Broker = ContractsPropHelper.Broker;
    public static final String Merchant = ContractsPropHelper.Merchant;
    public static final String Distributors = "Distributors";

    private Contracts() throws ParseException {

    }

    /**
     * Only logs; calling it forces this class, and through the static block the helper, to load at
     * a chosen moment instead of on first use.
     */
    public static void init() {
        log.info("初始化...");
    }

    /**
     * The key is either a contract-and-method name such as Token_transfer or a contract address
     * followed by an 8-hex-character selector; the name map is tried first. The buffer's whole
     * backing array is turned into hex, and an encoding failure is logged with the parameters
     * before it is rethrown.
     */
    public static String encodeCall(String key, Tuple params) {
        Function fun = ContractsPropHelper.ContractMethodMap.get(key);
        if (fun == null) {//可能是hex类型
            fun = ContractsPropHelper.HexContractMethodMap.get(key);
        }
        if (fun == null) {
            throw new RuntimeException("not found function key:" + key);
        }
        ByteBuffer data = null;
        try {
            data = fun.encodeCall(params);
        } catch (Exception e) {
            log.error("合约参数编码错误。parameter:" + params, e);
            throw e;
        }
        return FastHex.bytesToHexString(data.array());
    }

    /**
     * Uses the same two-map lookup as encodeCall; data must be a hex string, which is turned into
     * bytes and decoded as the call's argument tuple.
     */
    public static Tuple decodeCall(String key, String data) {
        Function fun = ContractsPropHelper.ContractMethodMap.get(key);
        if (fun == null) {//可能是hex类型
            fun = ContractsPropHelper.HexContractMethodMap.get(key);
        }
        if (fun == null) {
            throw new RuntimeException("not found function key:" + key);
        }
        return fun.decodeCall(FastHex.hexStringToBytes(data));
    }

    /**
     * Same lookup as decodeCall, but the bytes are decoded against the function's output types
     * rather than its inputs.
     */
    public static Tuple decodeReturn(String key, String data) {
        Function fun = ContractsPropHelper.ContractMethodMap.get(key);
        if (fun == null) {//可能是hex类型
            fun = ContractsPropHelper.HexContractMethodMap.get(key);
        }

        if (fun == null) {
            throw new RuntimeException("not found function key:" + key);
        }
        return fun.decodeReturn(FastHex.hexStringToBytes(data));
    }

    /**
     * Everything from the first underscore on is dropped, so a method key like Token_transfer
     * resolves to the address stored under Token. A missing or empty address is logged and
     * returned as an empty string, never as null.
     */
    public static String address(String key) {
        if (key.indexOf("_") != -1) {
            key = key.substring(0, key.indexOf("_"));
        }
        String address = ContractsPropHelper.ContractAddressMap.get(key);
        if (address == null || "".equals(address)) {
            log.error("contract:" + key + " address has not exist.");
            address = "";
        }
        return address;
    }

    /**
     * Returns the stored signature text, such as transfer(address,uint256)_|_(bool), or null when
     * the key is unknown.
     */
    public static String methodInfo(String key) {
        return ContractsPropHelper.ContractMethodInfoMap.get(key);
    }

    /**
     * 根据需要获取的值生成存储的key
     *
     * @param hexString
     * @return
     */
    public static String genContractStorageKey(String hexString) {

        // The hex input is decoded to bytes before hashing, so the hash covers the raw bytes and
        // not the hex characters; the digest comes back as hex.
        byte[] keyByte = CryptoUtil.sha3(CryptoUtil.hexStrToBytes(hexString));
        return FastHex.bytesToHexString(keyByte);
    }

    /**
     * 根据合约交易结果body，解析获得合约的返回值
     *
     * @param body          合约调用交易结果
     * @param decodeType    对应参数值。0：decodeReturn,1:decodeCall
     *
     * @return
     */
    public static ChainResult getContractMethodReturnValue(String body, int decodeType) {
        JsonElement bodyJson = JsonUtils.parse(body);
        // A JSON object whose retCode is anything but 1 is rejected with code -1 and an empty
        // tuple before any nested field is read.
        if (bodyJson.isJsonObject() && bodyJson.getAsJsonObject().get("retCode").getAsInt() != 1) {
            log.error("param body is illegal. retCode must be int value 1.");
            return new ChainResult(-1, "交易查询结果异常失败", new Tuple());
        }
        JsonObject bodyObject = bodyJson.getAsJsonObject();

        // The payload sits at transaction.body.data, and its type field decides whether there is
        // contract data to decode.
        JsonObject dataJson = bodyObject.getAsJsonObject("transaction").getAsJsonObject("body").getAsJsonObject("data");
        String type = dataJson.get("type").getAsString();
        if ("CALLCONTRACT".equals(type)) {
            String address = dataJson.getAsJsonObject("callContractData").get("contract").getAsString();
            String calldata = dataJson.getAsJsonObject("callContractData").get("data").getAsString();
            JsonObject statusJson = bodyObject.getAsJsonObject("transaction").getAsJsonObject("status");
            String status = statusJson.get("status").getAsString();
            String result = statusJson.get("result").getAsString();
            // A status of E means execution failed; the raw result string is returned with code -1
            // and is not decoded.
            if("E".equals(status)){
                return new ChainResult(-1, "交易执行失败", result);
            }
            Tuple rr;
            // The lookup key is the contract address followed by the first 8 hex characters of the
            // call data, the 4-byte selector, which is the form of the hex keys that generatProps
            // prints. Type 0 decodes the result field as return values; any other value decodes
            // the call data as arguments.
            if (decodeType == 0) {
                rr = Contracts.decodeReturn(address + calldata.substring(0, 8), result);
            } else {
                rr = Contracts.decodeCall(address + calldata.substring(0, 8), calldata);
            }
            return new ChainResult(0, rr);
        } else {
            return new ChainResult(-1, "非合约交易类型", new Tuple());
        }
    }

    public static void main(String[] args) throws IOException, ParseException {
        // Run by hand to print property text; nothing is written to disk.
        generatProps();
    }

    private static void generatProps() throws IOException, ParseException {
        System.out.println(System.currentTimeMillis());
        System.out.println();
        System.out.println();

        // Every file in the contract folder of the working directory is read, and only its first
        // line is parsed, so each ABI must be a JSON array on one line.
        String ctsDir = System.getProperty("user.dir") + "/contract/";
        File dir = new File(ctsDir);
        StringBuffer methodMapProps = new StringBuffer();
        StringBuffer methodinfoMapProps = new StringBuffer();
        StringBuffer hexMapProps = new StringBuffer();
        for (File f : dir.listFiles()) {
            BufferedReader isr = new BufferedReader(new FileReader(f));
            JsonElement abi = JsonUtils.parse(isr.readLine());
            if (abi.isJsonArray()) {
                for (JsonElement method : (JsonArray) abi) {
                    JsonObject mobj = (JsonObject) method;
                    // Only entries of type function are used; any other entry type is skipped.
                    if ("function".equals(mobj.get("type").getAsString())) {
                        String funcName = mobj.get("name").getAsString();
                        JsonArray inputs = mobj.getAsJsonArray("inputs");
                        JsonArray outputs = mobj.getAsJsonArray("outputs");
                        StringBuffer input = new StringBuffer();
                        StringBuffer output = new StringBuffer();
                        for (JsonElement ip : inputs) {
                            input.append(((JsonObject) ip).get("type").getAsString()).append(",");
                        }
                        // The trailing comma is removed only when at least one type was added, so
                        // a function with no inputs gives name().
                        if (input.length() > 0) {
                            input.deleteCharAt(input.length() - 1);
                        }
                        for (JsonElement out : outputs) {
                            output.append(((JsonObject) out).get("type").getAsString()).append(",");
                        }
                        if (output.length() > 0) {
                            output.deleteCharAt(output.length() - 1);
                        }
                        Function function = null;
                        String addr = null;
                        try {
                            // For inputs address,uint256 and output bool this builds
                            // transfer(address,uint256) and (bool). A signature that fails to
                            // parse is printed and skipped, so it gets no property lines.
                            function = new Function(funcName + "(" + input + ")", "(" + output + ")");
                            // The address comes from the map the helper loaded during this class's
                            // static block; the contract name is the ABI file name minus .abi.
                            addr = ContractsPropHelper.ContractAddressMap.get(f.getName().replace(".abi", ""));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            System.out.println(f.getName());
                            System.out.println(funcName);
                            System.out.println(input);
                            System.out.println(output);
                            continue;
                        }
                        /**method props.*/
                        String contractName = f.getName().replace(".abi", "");

                        // Writes a line such as
                        // org.sotc.contract.method.Token_transfer=["transfer(address,uint256)","(bool)"],
                        // the two-element array parseContract expects, plus a matching methodinfo
                        // line.
                        methodMapProps.append("org.sotc.contract.method." +
                                (contractName + "_" + funcName) +
                                "=[\"" + ( funcName + "(" + input + ")\",\"" + "(" + output + ")\"]"))
                                .append("\r\n");
                        /**methodinfo props.*/
                        methodinfoMapProps.append("org.sotc.contract.methodinfo." +
                                (contractName + "_" + funcName) +
                                "=" + (funcName + "(" + input + ")_|_" + "(" + output + ")"))
                                .append("\r\n");

                        /**hex props.*/
                        hexMapProps.append("org.sotc.contract.hex." + addr + function.selectorHex() + "=" +
                                contractName + "_" + funcName).append("\r\n");
                    }
                }
            }
            isr.close();
        }
        // The blocks are printed in the order method, methodinfo, hex; each hex line maps address
        // plus selector hex to the contract_method name, which parseContract resolves through the
        // method map.
        System.out.println("#method map.");
        System.out.println(methodMapProps);
        System.out.println("\r\n#methodinfo.");
        System.out.println(methodinfoMapProps);
        System.out.println("\r\n#hex map.");
        System.out.println(hexMapProps);
    }

    /**
     * Prints Java source for a static block that fills the method, method-info and hex maps
     * directly, using the same ABI scan as generatProps.
     */
    private static void generat() throws IOException, ParseException {
        System.out.println(System.currentTimeMillis());
        String ctsDir = System.getProperty("user.dir") + "/contract/";
        File dir = new File(ctsDir);
        StringBuffer statics = new StringBuffer();

        StringBuffer hexPuts = new StringBuffer();

        StringBuffer source = new StringBuffer();
        StringBuffer restOfBlock = new StringBuffer();
        source.append("//region 合约方法属性\r\n");
        source.append("    static {\n" +
                "        try {");
        for (File f : dir.listFiles()) {
            BufferedReader isr = new BufferedReader(new FileReader(f));
            JsonElement abi = JsonUtils.parse(isr.readLine());
            if (abi.isJsonArray()) {
                for (JsonElement method : (JsonArray) abi) {
                    JsonObject mobj = (JsonObject) method;
                    if ("function".equals(mobj.get("type").getAsString())) {
                        String funcName = mobj.get("name").getAsString();
                        JsonArray inputs = mobj.getAsJsonArray("inputs");
                        JsonArray outputs = mobj.getAsJsonArray("outputs");
                        StringBuffer input = new StringBuffer();
                        StringBuffer output = new StringBuffer();
                        for (JsonElement ip : inputs) {
                            input.append(((JsonObject) ip).get("type").getAsString()).append(",");
                        }
                        if (input.length() > 0) {
                            input.deleteCharAt(input.length() - 1);
                        }
                        for (JsonElement out : outputs) {
                            output.append(((JsonObject) out).get("type").getAsString()).append(",");
                        }
                        if (output.length() > 0) {
                            output.deleteCharAt(output.length() - 1);
                        }
                        Function function = null;
                        String addr = null;

                        try {
                            function = new Function(funcName + "(" + input + ")", "(" + output + ")");
                            addr = ContractsPropHelper.ContractAddressMap.get(f.getName().replace(".abi",""));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            System.out.println(f.getName());
                            System.out.println(funcName);
                            System.out.println(input);
                            System.out.println(output);
                            continue;
                        }
                        // Each function yields a ContractMethodMap.put line keyed
                        // contractName_funcName with the same two signature strings.
                        String methodPut = "ContractMethodMap.put(\"" +
                                f.getName().replace(".abi", "") + "_" + funcName +
                                "\",new Function(\"" + (funcName + "(" + input + ")\", \"" + "(" + output + ")\"));");
                        source.append(methodPut + "\r\n");

                        // Each hex put reads its function from ContractMethodMap by name, so these
                        // lines are collected separately and emitted later.
                        hexPuts.append("HexContractMethodMap.put(\"" + addr + function.selectorHex() +
                                "\",ContractMethodMap.get(\"" +
                                f.getName().replace(".abi", "") + "_" + funcName + "\")" +
                                ");\r\n");

                        String infoPut = "ContractMethodInfoMap.put(\"" +
                                f.getName().replace(".abi", "") + "_" + funcName +
                                "\",\"" + (funcName + "(" + input + ")_|_" + "(" + output + ")\");");
                        restOfBlock.append(infoPut + "\r\n");
                        statics.append("public static final String " + f.getName().replace(".abi", "") + "_" + funcName + " = \"" + f.getName().replace(".abi", "") + "_" + funcName + "\";\r\n");
                    }

                }
            }
            isr.close();
        }
        // Hex puts go after every method put in the generated block, since each one reads
        // ContractMethodMap and would get null if it ran earlier.
        restOfBlock.append(hexPuts + "\r\n\r\n");
        // The generated block wraps all puts in a try that logs a signature ParseException and
        // rethrows it as a RuntimeException.
        restOfBlock.append("} catch (ParseException e) {\n" +
                "            log.error(\"contract method init fail.\",e);\n" +
                "            throw new RuntimeException(\"contract method init fail.\",e);\n" +
                "        }\n" +
                "    }");
        source.append(restOfBlock + "\r\n");
        source.append("//endregion");
        System.out.println(source.toString());
    }
}
