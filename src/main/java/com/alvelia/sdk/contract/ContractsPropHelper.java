/*
 * Loads contract addresses, ABI function signatures, signature descriptions and selector lookups
 * from the contract.properties resource into four static maps that Contracts reads. Loading runs
 * when the class is initialised: the singleton's constructor calls init, which reads the file and
 * then parseContract. Property keys are told apart by prefix, and hex entries are resolved in a
 * second pass so they can point at method entries loaded in the first.
 */
package com.alvelia.sdk.contract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alvelia.sdk.contract.abi.Function;

import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractsPropHelper {

    private static final Logger log = LoggerFactory.getLogger(ContractsPropHelper.class);
    /**
     * 合约地址.
     */
    public static Map<String, String> ContractAddressMap = new HashMap<String, String>();
    /**
     * 合约方法.
     */
    public static Map<String, Function> ContractMethodMap = new HashMap<>();
    /**
     * 合约方法参数，返回值描述.
     */
    public static Map<String, String> ContractMethodInfoMap = new HashMap<>();
    /**
     * 用于根据交易合约签名hexstring进行反编码.
     */
    public static Map<String, Function> HexContractMethodMap = new HashMap<>();

    public static final String AAA = "AAASOTC";
    public static final String CUSD = "CUSDSOTC";
    public static final String AAA_Appeal = "AAASOTCAppeal";
    public static final String CUSD_Appeal = "CUSDSOTCAppeal";
    public static final String Broker = "BrokerStore";
    public static final String Merchant = "MerchantStore";


    /**
     * Filled by init and then only read by parseContract.
     */
    Properties props = new Properties();

    /**
     * Declared before instance, so its value is already set when the singleton's constructor reads
     * it during class initialisation.
     */
    static String PROP_FILE = "/contract.properties";

    public void init() {
        // A missing or unreadable resource only logs a warning; parsing still runs, and the maps
        // get no entries from it.
        try (InputStream fin = this.getClass().getResourceAsStream(PROP_FILE)) {
            props.load(fin);
        } catch (Exception e) {
            log.warn("cannot load property file:" + PROP_FILE);
        }

        parseContract();
    }

    /**
     * Static fields initialise in source order, so this must stay below the four maps and
     * PROP_FILE; moved above them, the constructor would run while those fields are still null.
     */
    public static ContractsPropHelper instance = new ContractsPropHelper();

    public static ContractsPropHelper getInstance() {
        return instance;
    }

    public ContractsPropHelper() {
        init();
        log.info("load properties ok,address.size="
                + ContractAddressMap.size()
                + ",method.size="
                + ContractMethodMap.size()
                + ",methodinfo.size=" + ContractMethodInfoMap.size()
                + ",hex.size="
                + HexContractMethodMap.size()
        );
    }

    public void parseContract() {
        // Properties iterates in hash order, so hex entries cannot be resolved reliably here; this
        // pass fills only the address, method and methodinfo maps and skips blank values.
        for (Map.Entry<Object, Object> entry : props.entrySet()) {
            String key = entry.getKey().toString().trim();
            String value = entry.getValue().toString().trim();
            if (value.length() <= 0) {
                continue;
            }
            if (key.startsWith("org.sotc.contract.address.")) {
                String name = key.substring("org.sotc.contract.address.".length()).trim();
                ContractAddressMap.put(name, value);
                log.debug("load contract address:" + name + "==>" + value);
            } else if (key.startsWith("org.sotc.contract.method.")) {
                String name = key.substring("org.sotc.contract.method.".length()).trim();
                // The value must be a JSON array of exactly two strings, the input signature and
                // the output tuple; other sizes and signatures that fail to parse are logged and
                // left out of the map.
                JSONArray arrays = JSON.parseArray(value);
                if (arrays.size() != 2) {
                    log.warn("load contract method error:" + name + ",==>" + value + ",size=" + arrays.size());
                } else {
                    String v0 = arrays.get(0).toString();
                    String v1 = arrays.get(1).toString();
                    try {
                        ContractMethodMap.put(name, new Function(v0, v1));
                    } catch (ParseException e) {
                        log.warn("load contract method error:" + name + ",==>" + value + ",v0=" + v0 + ",v1=" + v1, e);
                    }
                    log.debug("load contract method:" + name + ":v0=" + v0 + ",v1=" + v1);
                }
            } else if (key.startsWith("org.sotc.contract.methodinfo.")) {
                String name = key.substring("org.sotc.contract.methodinfo.".length()).trim();
                ContractMethodInfoMap.put(name, value);
                log.debug("load contract methodinfo:" + name + "==>" + value);
            }
        }
        // Each hex value names a method key, so it can resolve only after the first pass has
        // loaded every method; an unknown name is logged and its hex key left out.
        for (Map.Entry<Object, Object> entry : props.entrySet()) {
            String key = entry.getKey().toString().trim();
            String value = entry.getValue().toString().trim();
            if (value.length() <= 0) {
                continue;
            }
            if (key.startsWith("org.sotc.contract.hex.")) {
                String name = key.substring("org.sotc.contract.hex.".length()).trim();
                Function function = ContractMethodMap.get(value);
                if (function == null) {
                    log.warn("load contract hex error:" + name + ",value=" + value);
                } else {
                    HexContractMethodMap.put(name, function);
                    log.debug("load contract hex:" + name + ",value=" + value + ",function=" + function.getName());
                }
            }
        }
    }
}
