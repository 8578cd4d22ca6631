/*
 * Reads values out of contract storage on a chain and turns the replies into balances, rates,
 * limits, match ids, and order, rebate and appeal records, while getMatchId pulls a match id out
 * of a transaction result string. Each reader builds a JSON storage request that holds a contract
 * address from Contracts.address, one key and a descriptor of the stored value's layout, wraps it
 * with RequestBuilder.buildGetStorageReq and sends it through HiChain.doExecute. Keys tied to an
 * address or a match id are HiChain.sha3 hashes of that value joined to a 64-digit hex index,
 * while settings are read from a fixed key sent as is. With no callback the reply is parsed and
 * returned at once; with callbacks only the first one receives the parsed value or the error, and
 * the method's return value is a placeholder. Most replies are read by searching for exact text,
 * spaces included, so parsing depends on the reply's precise formatting.
 */
package com.alvelia.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.https.RequestBuilder;
import com.alvelia.sdk.model.AppealInfo;
import com.alvelia.sdk.model.ChainCallBack;
import com.alvelia.sdk.model.ChainException;
import com.alvelia.sdk.model.ChainRequest;
import com.alvelia.sdk.model.OrderInfo;
import com.alvelia.sdk.model.RebateInfo;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.util.AccountUtil;
import com.alvelia.sdk.util.RegexUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 链上交易相关方法封装
 * 此类已经废弃
 */
@Deprecated
final public class MatchOrder {

    private static final Logger log = LoggerFactory.getLogger(MatchOrder.class);

    /**
     * Returns the match id embedded in a transaction result string, or null when no id can be
     * read. The text between the result marker and the height field is taken as the id. If that
     * text contains a run of 63 zeros, it is treated as a status code instead, logged as an error,
     * and null is returned.
     */
    public static String getMatchId(String result) {

        // Only the result marker is checked here, not the height field searched for next. A result
        // with the marker but without ",\"height\" makes substring throw
        // StringIndexOutOfBoundsException.
        if (result.indexOf("\"result\":") > -1) {
            // The +11 skips the 9-character marker "result": plus the next two characters. The id
            // ends just before the quote that opens ","height".
            String matchId = result.substring(result.indexOf("\"result\":") + 11,  result.indexOf("\",\"height\""));

            // A value containing 63 consecutive zeros is taken as a status code rather than an id;
            // any other value is returned unchanged as the match id.
            int idx = matchId.indexOf("000000000000000000000000000000000000000000000000000000000000000");
            if (idx == -1) {
                return matchId;
            }
            // Removing every 63-zero run leaves the code digits. For example, a 64-digit value of
            // 63 zeros followed by "2" leaves "2", which selects the third message. Any remainder
            // other than "0", "1" or "2" gets the default message.
            String flag = matchId.replace("000000000000000000000000000000000000000000000000000000000000000", "");
            String msg ;
            switch (flag) {
                case "0":
                    msg = "撮合失败";
                    break;
                case "1":
                    msg = "重复购买";
                    break;
                case "2":
                    msg = "订单金额错误";
                    break;
                default:msg = "未知错误";
            }
            // Every status-code path logs one message and returns null, so callers cannot tell the
            // codes apart from the return value.
            log.error(msg);
            return null;
        } else {
            // A result without the marker is also logged and returned as null.
            log.error("没找到交易结果");
            return null;
        }
    }


    /**
     * Reads a uint256 field named active from a per-address struct in the given contract and
     * returns it as a long. On the synchronous path the parsed value is returned. With a callback
     * the value goes to cbs[0].call and 0 is returned, so callers using callbacks must not read
     * the return value.
     */
    public static long getBrokerOnlineInfo(String address, String contract, ChainCallBack<Long>... cbs) {
        String index = "000000000000000000000000000000000000000000000000000000000000000b";
        // The key is HiChain.sha3 of 24 zero hex digits, the address and the 64-digit index,
        // joined as one hex string. getBrokerRemainTotalBuy and getBrokerRemainTotalSell build
        // this same key.
        String key = HiChain.sha3("000000000000000000000000" + address + index);
        // The descriptor lists the struct's fields in order up to active; only the active entry is
        // searched for in the reply.
        String body = "{\"address\": \"" + Contracts.address(contract) + "\"," +
                "\"keys\":[{\"key\":\""+ key +"\"," +
                "\"desc\": {\"name\": \"online\",\"type\": \"struct\",\"propType\": [{\"name\": \"onlineAddr\",\"type\": \"address\"},{\"name\": \"datas\",\"type\": \"bytes\"}, {\"name\": \"datas\",\"type\": \"bytes\"}, " +
                "{\"name\": \"active\",\"type\": \"uint256\"}]}}]}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        // An explicit null array and an empty varargs call both take the synchronous path. With
        // callbacks only cbs[0] is ever used, and any further ones are ignored.
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return resolveOnlineInfo(result);
        } else {
            // The internal callback receives the raw reply, runs the same resolveOnlineInfo as the
            // synchronous path and hands the long to the caller's callback. Request errors are
            // forwarded unchanged.
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String body) {
                    cbs[0].call(resolveOnlineInfo(body));
                }

                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            // Placeholder only; the real value is delivered to cbs[0].
            return 0L;
        }
    }

    /**
     * Extracts the active value from the reply text: it finds the exact marker, takes the
     * characters up to the next quote and parses them. A reply without the marker, including one
     * whose spacing differs, yields 0.
     */
    private static long resolveOnlineInfo(String result) {

        if (result.indexOf("{\"key\": \"active\",\"value\": \"") > -1) {
            // 27 is the length of the marker {"key": "active","value": ", so start points at the
            // first character of the value.
            int start = result.indexOf("{\"key\": \"active\",\"value\": \"") + 27;
            result = result.substring(start);
            result = result.substring(0, result.indexOf("\""));
            // Long.parseLong reads the value as base 10, so "5" gives 5L. A string with
            // non-decimal characters, or a value above Long.MAX_VALUE, throws
            // NumberFormatException.
            return Long.parseLong(result);
        } else {
            return 0;
        }
    }

    /**
     * Reads the totalBuy field of the same struct as getBrokerOnlineInfo and returns the string
     * AccountUtil.div18 makes from it. With a callback the string goes to cbs[0] and "0" is
     * returned.
     */
    public static String getBrokerRemainTotalBuy(String address, String contract, ChainCallBack<String>... cbs) {
        String index = "000000000000000000000000000000000000000000000000000000000000000b";
        String key = HiChain.sha3("000000000000000000000000" + address + index);
        // Same key and field list as getBrokerOnlineInfo, with totalBuy added after active;
        // totalBuy is the field searched for in the reply.
        String body = "{\"address\": \"" + Contracts.address(contract) + "\"," +
                "\"keys\":[{\"key\":\""+ key +"\"," +
                "\"desc\": {\"name\": \"online\",\"type\": \"struct\",\"propType\": [{\"name\": \"onlineAddr\",\"type\": \"address\"},{\"name\": \"datas\",\"type\": \"bytes\"}, {\"name\": \"datas\",\"type\": \"bytes\"}, " +
                "{\"name\": \"active\",\"type\": \"uint256\"}, {\"name\": \"totalBuy\",\"type\": \"direct\"}]}}]}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return resolveRemainTotalBuy(result);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String body) {
                    cbs[0].call(resolveRemainTotalBuy(body));
                }

                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return "0";

        }
    }

    /**
     * Extracts totalBuy as hex and converts it. A reply without the exact marker yields "0"
     * without calling div18.
     */
    private static String resolveRemainTotalBuy(String result) {
        if (result.indexOf("{\"key\": \"totalBuy\",\"value\": \"") > -1) {
            // 29 is the length of {"key": "totalBuy","value": ", so start is the first character
            // of the value.
            int start = result.indexOf("{\"key\": \"totalBuy\",\"value\": \"") + 29;
            result = result.substring(start);
            result = result.substring(0, result.indexOf("\""));
            // The value is read as base 16 and its decimal form passed to AccountUtil.div18, so
            // "ff" reaches that call as "255". A non-hex value throws NumberFormatException.
            return AccountUtil.div18(new BigInteger(result, 16).toString());
        } else {
            return "0";
        }
    }

    /**
     * Reads the totalSell field of the struct behind getBrokerOnlineInfo, described through active
     * and totalBuy, and returns the AccountUtil.div18 string. With a callback the value goes to
     * cbs[0] and "0" is returned.
     */
    public static String getBrokerRemainTotalSell(String address, String contract, ChainCallBack<String>... cbs) {
        String index = "000000000000000000000000000000000000000000000000000000000000000b";
        String key = HiChain.sha3("000000000000000000000000" + address + index);
        String body = "{\"address\": \"" + Contracts.address(contract) + "\"," +
                "\"keys\":[{\"key\":\""+ key +"\"," +
                "\"desc\": {\"name\": \"online\",\"type\": \"struct\",\"propType\": [{\"name\": \"onlineAddr\",\"type\": \"address\"},{\"name\": \"datas\",\"type\": \"bytes\"}, {\"name\": \"datas\",\"type\": \"bytes\"}, " +
                "{\"name\": \"active\",\"type\": \"uint256\"},{\"name\": \"totalBuy\",\"type\": \"direct\"}, {\"name\": \"totalSell\",\"type\": \"direct\"}]}}]}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return resolveRemainTotalSell(result);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String body) {
                    cbs[0].call(resolveRemainTotalSell(body));
                }

                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return "0";
        }
    }


    /**
     * Public, unlike the other resolvers. 30 is the length of {"key": "totalSell","value": ". The
     * hex value is converted as in resolveRemainTotalBuy, and a reply without the marker yields
     * "0".
     */
    public static String resolveRemainTotalSell(String result) {
        if (result.indexOf("{\"key\": \"totalSell\",\"value\": \"") > -1) {
            int start = result.indexOf("{\"key\": \"totalSell\",\"value\": \"") + 30;
            result = result.substring(start);
            result = result.substring(0, result.indexOf("\""));
            return AccountUtil.div18(new BigInteger(result, 16).toString());
        } else {
            return "0";
        }
    }



    /**
     * Reports whether a per-address value is nonzero. The key is built like getBrokerOnlineInfo's
     * but with index 0x25, and the value is described as a single direct field named address. With
     * a callback the answer goes to cbs[0] and false is returned.
     */
    public static boolean isBrokerApproved(String address, String contract, ChainCallBack<Boolean>... cbs) {
        String index = "0000000000000000000000000000000000000000000000000000000000000025";
        String key = HiChain.sha3("000000000000000000000000" + address + index);
        String body = "{\"address\": \"" + Contracts.address(contract) + "\",\"keys\": [{\"key\": \""+ key +"\"," +
                "\"desc\": {\"name\": \"address\",\"type\": \"direct\"}}]}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return resolveIsBrokerApproved(result);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String body) {
                    cbs[0].call(resolveIsBrokerApproved(body));
                }

                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return false;

        }
    }

    /**
     * A missing marker gives false, so a reply in another format and a zero value look the same to
     * the caller.
     */
    private static boolean resolveIsBrokerApproved(String result) {

        if (result.indexOf("{\"key\": \"address\",\"value\": \"") > -1) {
            // 28 is the length of {"key": "address","value": ".
            int start = result.indexOf("{\"key\": \"address\",\"value\": \"") + 28;
            result = result.substring(start);
            result = result.substring(0, result.indexOf("\""));
            // Any value above zero counts as true: "0" gives false, while "1" or "a3" gives true.
            return (new BigInteger(result, 16).compareTo(BigInteger.ZERO) > 0);
        } else {
            return false;
        }
    }


    /**
     * Reads the order record stored for a match id and builds an OrderInfo from the reply with
     * OrderInfo.parse. With a callback the OrderInfo goes to cbs[0] and null is returned.
     */
    public static OrderInfo getMatchOrderById(String matchId, String contract, ChainCallBack<OrderInfo>... cbs) {
        // Unlike address keys, the match id is joined to index 0x0c exactly as passed, with no
        // zero padding, before hashing, so its text form decides the key.
        String key = HiChain.sha3(matchId + "000000000000000000000000000000000000000000000000000000000000000c");
        // The property list gives each struct field's name and decoding type in order.
        // OrderInfo.parse reads the reply built from this list, so adding, removing or reordering
        // entries changes what it receives.
        String body = "{\"address\": \"" + Contracts.address(contract) + "\",\n" +
                "\"keys\": [{\"key\": \"" + key + "\",\n" +
                "\"desc\": {\"name\": \"lockid\",\"type\": \"struct\",\"propType\": [" +
                "{\"name\": \"sellerAddr\",\"type\": \"bytes32\"}," +
                "{\"name\": \"buyerAddr\",\"type\": \"bytes32\"}," +
                "{\"name\": \"direct\",\"type\": \"direct\"}," +
                "{\"name\": \"orderid\",\"type\": \"bytes\"}," +
                "{\"name\": \"orderAmount\",\"type\": \"direct\"}," +
                "{\"name\": \"dealAmount\",\"type\": \"direct\"}," +
                "{\"name\": \"feeAmount\",\"type\": \"direct\"}," +
                "{\"name\": \"feeRadio\",\"type\": \"uint256\"}," +
                "{\"name\": \"exchangeRadio\",\"type\": \"uint256\"}," +
                "{\"name\": \"matchStatus\",\"type\": \"direct\"}," +
                "{\"name\": \"matchblockNumber\",\"type\": \"uint256\"}," +
                "{\"name\": \"matchTimestamp\",\"type\": \"uint256\"}," +
                "{\"name\": \"matchDatas\",\"type\": \"bytes\"}," +
                "{\"name\": \"payStatus\",\"type\": \"direct\"}," +
                "{\"name\": \"payblockNumber\",\"type\": \"uint256\"}," +
                "{\"name\": \"payTimestamp\",\"type\": \"uint256\"}," +
                "{\"name\": \"payDatas\",\"type\": \"bytes\"}," +
                "{\"name\": \"completeStatus\",\"type\": \"direct\"}," +
                "{\"name\": \"completeblockNumber\",\"type\": \"uint256\"}," +
                "{\"name\": \"completeTimestamp\",\"type\": \"uint256\"}," +
                "{\"name\": \"completeDatas\",\"type\": \"bytes\"}," +
                "{\"name\": \"cancelStatus\",\"type\": \"direct\"}," +
                "{\"name\": \"cancelblockNumber\",\"type\": \"uint256\"}," +
                "{\"name\": \"cancelTimestamp\",\"type\": \"uint256\"}," +
                "{\"name\": \"cancelDatas\",\"type\": \"bytes\"}," +
                "{\"name\": \"lockId\",\"type\": \"direct\"}," +
                "{\"name\": \"status\",\"type\": \"uint256\"}," +
                "{\"name\": \"payType\",\"type\": \"uint256\"}," +
                "{\"name\": \"buyerPayDatas\",\"type\": \"bytes\"}," +
                "{\"name\": \"sellerPayDatas\",\"type\": \"bytes\"}," +
                "{\"name\": \"orderType\",\"type\": \"direct\"}]}}]}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            // The parsed OrderInfo is returned directly.
            return OrderInfo.parse(result);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    cbs[0].call(OrderInfo.parse(body));
                }

                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            // Placeholder only; the record is delivered to cbs[0].
            return null;
        }
    }

    /**
     * Returns the match ids stored in an array under an address-derived key. Status 0 selects
     * index 0x0e and every other status selects 0x0d. Ids are decoded by resolveMatchIds. With a
     * callback the list goes to cbs[0] and null is returned.
     */
    public static List<String> getMerchantPendingMatchIds(String address, String contract, int status , ChainCallBack<List<String>>... cbs)  {
        String index;
        if (status == 0) {
            index = "000000000000000000000000000000000000000000000000000000000000000e";
        }else{
            index = "000000000000000000000000000000000000000000000000000000000000000d";
        }
        String key = HiChain.sha3("000000000000000000000000" + address + index);
        // The array's elements are described as bytes32, and resolveMatchIds reads them back from
        // each item's subItems.
        String body = "{\"address\": \"" + Contracts.address(contract) + "\"," +
                "\"keys\":[{\"key\":\""+ key +"\"," +
                "\"desc\": {\"name\": \"lockids\",\"type\": \"array\"," +
                "\"subValueType\": {\"name\":\"lockid\",\"type\": \"bytes32\"}}}]}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return resolveMatchIds(result);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    cbs[0].call(resolveMatchIds(body));
                }

                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }

    /**
     * Passes the same arguments to getMerchantPendingMatchIds, so both methods return identical
     * results for the same status.
     */
    public static List<String> getMyMatchIds(String address, String contract, int status ,  ChainCallBack<List<String>>... cbs) {
        return getMerchantPendingMatchIds( address,  contract,  status ,  cbs);
    }


    /**
     * Returns a per-address balance read from the contract that Contracts.address resolves for
     * "AAA", not from a contract passed by the caller. Type 0 uses index 0x04 and any other type
     * uses 0x05, and the hex value is converted with AccountUtil.div18. With a callback the string
     * goes to cbs[0] and null is returned, unlike the "0" placeholder of the broker readers.
     */
    public static String getBalance(String address, int type,  ChainCallBack<String>... cbs) {
        String index;
        if (type == 0) {
            index = "0000000000000000000000000000000000000000000000000000000000000004";
        }else{
            index = "0000000000000000000000000000000000000000000000000000000000000005";
        }

        String key = HiChain.sha3("000000000000000000000000" + address + index );
        String body = "{\"address\": \"" + Contracts.address("AAA") + "\",\"keys\": [{\"key\": \""+ key +"\"," +
                "\"desc\": {\"name\": \"balance\",\"type\": \"direct\"}}]}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            // The whole reply must be exactly this prefix, the hex value and the closing "}]}. Any
            // other text around the value stays in the string and makes BigInteger throw
            // NumberFormatException. A reply without the prefix, such as one with a different
            // retCode, gives "0".
            if (result.indexOf("{\"retCode\": 1,\"items\": [{\"key\": \"balance\",\"value\": \"") > -1) {
                result = result.replace("{\"retCode\": 1,\"items\": [{\"key\": \"balance\",\"value\": \"", "");
                result = result.replace("\"}]}", "");
                // For a reply ending in "value": "ff"}]} the stripped string is "ff", which is
                // read as 255 and passed to div18 as "255".
                return AccountUtil.div18(new BigInteger(result, 16).toString());
            } else {
                return "0";
            }
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String result) {
                    // The callback path repeats the synchronous parsing. When the prefix is
                    // missing it delivers "0" through call rather than through error.
                    if (result.indexOf("{\"retCode\": 1,\"items\": [{\"key\": \"balance\",\"value\": \"") > -1) {
                        result = result.replace("{\"retCode\": 1,\"items\": [{\"key\": \"balance\",\"value\": \"", "");
                        result = result.replace("\"}]}", "");
                        cbs[0].call(AccountUtil.div18(new BigInteger(result, 16).toString()));
                    } else {
                        cbs[0].call("0");
                    }
                }

                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }


    /**
     * Collects match ids from a storage reply for an array value. A reply without "retCode": 1,
     * gives an empty list, never null.
     */
    private static List<String> resolveMatchIds(String result) {
        List<String> list = new ArrayList<String>();
        boolean ret = result.indexOf("\"retCode\": 1,") > -1;
        if (!ret) {
            return list;
        }
        // The reply is parsed with Gson. Each item's subItems array holds the elements, and items
        // without subItems add nothing.
        JsonObject relJson = new JsonParser().parse(result).getAsJsonObject();
        JsonArray items =  relJson.get("items").getAsJsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.get("subItems") != null) {
                JsonArray subItems = item.get("subItems").getAsJsonArray();
                for (int j = 0; j < subItems.size(); j++) {
                    JsonObject subItem = subItems.get(j).getAsJsonObject();
                    String id = subItem.get("value").getAsString();
                    // Elements equal to 64 zero digits are skipped. The rest keep the reply's
                    // order, and duplicates are kept.
                    if (!"0000000000000000000000000000000000000000000000000000000000000000".equals(id)) {
                        list.add(id);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Reads a uint256 rate from a fixed key: type 0 uses 0x16 and any other type uses 0x17. The
     * key is sent unhashed, and the rate is read with Gson from items[0].value. With a callback
     * the rate goes to cbs[0].call and 0 is returned.
     */
    public static int getTxRate(int type, String contract, ChainCallBack<Integer>... cbs) {
        String key = "";
        if (type==0) {

            key = "0000000000000000000000000000000000000000000000000000000000000016";
        }else{
            key = "0000000000000000000000000000000000000000000000000000000000000017";
        }
        String body = "{\n" +
                "    \"address\": \""+ Contracts.address(contract) +"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\""+key+"\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"rate\",\n" +
                "   \"type\": \"uint256\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            int rate = 0;
            try {
                // A reply that cannot be parsed is logged and thrown as ChainException, so it is
                // not taken for a stored rate of 0.
                rate = new JsonParser().parse(result).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("value").getAsInt();
            } catch (Exception e) {
                log.error("手续费费率解析错误:" + contract + ";type:"+type ,e);
                throw new ChainException("手续费费率解析错误:" + result, e);
            }
            return rate;
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String body) {
                    int rate = 0;
                    try {
                        rate = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("value").getAsInt();
                    } catch (Exception e) {
                        log.error("手续费费率解析错误:" + contract + ";type:"+type ,e);
                        cbs[0].error(body, e);
                        return;
                    }
                    // Parse failures reach error, as a failed request does.
                    cbs[0].call(rate);
                }
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return 0;

        }
    }


    /**
     * Reads a uint256 from fixed key 0x13, sent unhashed and reusing the descriptor name rate, and
     * returns it as an int. With a callback the value goes to cbs[0] and 0 is returned.
     */
    public static int getDelayBlockNum(String contract, ChainCallBack<Integer>... cbs) {
        String body = "{\n" +
                "    \"address\": \""+ Contracts.address(contract) +"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\"0000000000000000000000000000000000000000000000000000000000000013\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"rate\",\n" +
                "   \"type\": \"uint256\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            int rate = 0;
            try {
                // As with getTxRate, a parse failure is logged and thrown as ChainException.
                rate = new JsonParser().parse(result).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("value").getAsInt();
            } catch (Exception e) {
                log.error("读取超时时间解析错误",e);
                throw new ChainException("读取超时时间解析错误:" + result, e);
            }
            return rate;
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String body) {
                    int rate = 0;
                    try {
                        rate = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("value").getAsInt();
                    } catch (Exception e) {
                        log.error("读取超时时间解析错误",e);
                        cbs[0].error(body, e);
                        return;
                    }
                    // Parse failures are passed to error, not to call as 0.
                    cbs[0].call(rate);
                }
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return 0;

        }
    }

    /**
     * 获取订单支付方式列表
     */
    public static Map<User.PayType, Integer> getSupportPayType(String contract){
        // Merges both pay-type groups that getTotalSupportPayType reads, keeps only type numbers
        // whose value is above 0, and keys them by User.PayType.forNumber. This overload passes no
        // callback, so both reads take the synchronous path.
        Map<User.PayType, Integer> m = new HashMap<>();
        Map<Integer, Integer> map =  getTotalSupportPayType(contract);

        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            // Values of 0 or less are dropped: for example, {0=1, 1=0, 4=3} keeps only type
            // numbers 0 and 4.
            if (entry.getValue() > 0) {
                m.put( User.PayType.forNumber(entry.getKey()), entry.getValue());
            }
        }
        return m;
    }

    /**
     * Reads groups 0 and 1, whose resolveSupPayType keys are 0 to 3 and 4 to 7. putAll therefore
     * never overwrites an entry, and the map holds up to eight entries; a group whose reply lacks
     * the marker adds none.
     */
    public static Map<Integer, Integer> getTotalSupportPayType(String contract){
        Map<Integer, Integer> map = new HashMap<>();
        map.putAll(getSupportPayType(0, contract));
        map.putAll(getSupportPayType(1, contract));
        return map;
    }

    /**
     * Reads one group of four pay-type values for index idx. The key is the fixed 64-digit hex
     * base plus idx, and resolveSupPayType splits the reply into keys starting at idx * 4. With a
     * callback the filled map goes to cbs[0] and an empty map is returned.
     */
    public static Map<Integer, Integer> getSupportPayType(int idx,String contract,  ChainCallBack<Map<Integer, Integer>>... cbs){
        String key = "8d1108e10bcb7c27dddfc02ed9d693a074039d026cf4ea4240b40f7d581ac802";
        // The addition is done on BigInteger so a carry crosses digits: idx 1 turns a base ending
        // in 802 into one ending in 803. toString(16) gives lowercase digits without leading
        // zeros.
        key = (new BigInteger(key, 16)).add(new BigInteger(idx + "")).toString(16);
        String body = "{\n" +
                "    \"address\": \""+ Contracts.address(contract) +"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\"" + key+"\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"rate\",\n" +
                "   \"type\": \"uint8[]\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return resolveSupPayType(result, idx * 4);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                public void call(String body) {
                    cbs[0].call(resolveSupPayType(body, idx * 4));
                }
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return new HashMap<>();

        }
    }

    /**
     * Splits the first 64 hex digits of the value into four 16-digit numbers, mapped to keys
     * startType to startType + 3. A reply without the marker gives an empty map.
     */
    private static Map<Integer, Integer> resolveSupPayType(String result, int startType) {
        Map<Integer, Integer> map = new HashMap<>();
        // The check stops at "value":, while the replace below also strips the space and quote
        // after it. Both must be present for the hex value to begin at index 0.
        if (result.indexOf("{\"retCode\": 1,\"items\": [{\"key\": \"rate\",\"value\":") > -1) {
            result = result.replace("{\"retCode\": 1,\"items\": [{\"key\": \"rate\",\"value\": \"", "");
            result = result.replace("\"}]}", "");
            // Chunks are walked from last to first: digits 48 to 64 go to startType, and digits 0
            // to 16 go to startType + 3. With startType 4, digits 32 to 48 land under key 5.
            for (int i = 3; i > -1; i--) {
                // intValue keeps only the low 32 bits of each chunk. A value shorter than 64
                // digits makes substring throw StringIndexOutOfBoundsException.
                map.put(startType + 3 - i, new BigInteger(result.substring(i * 16, (i + 1) * 16), 16).intValue());
            }
        }
        return map;
    }

    /**
     * Reads the rebate record for a match id, keyed by sha3 of the id joined to index 0x26 without
     * padding, and builds a RebateInfo with RebateInfo.parse. With a callback the RebateInfo goes
     * to cbs[0] and null is returned.
     */
    public static RebateInfo getRebateByMatchId(String matchId, String contract, ChainCallBack<RebateInfo>... cbs) {

        String index = "0000000000000000000000000000000000000000000000000000000000000026";
        String key = HiChain.sha3(matchId + index);

        // The five fields are listed in order, and RebateInfo.parse works on the reply this list
        // produces.
        String body = "{\"address\": \""+ Contracts.address(contract) +"\",\"keys\": [{\"key\": \""+ key +"\"," +
                "\"desc\": {\"name\": \"dividedInfo\",\"type\": \"struct\",\"propType\": [" +

                "{\"name\": \"matchId\",\"type\": \"bytes32\"}," +
                "{\"name\": \"dividedRatioThousandcent\",\"type\": \"direct\"}," +
                "{\"name\": \"totalAmount\",\"type\": \"direct\"}," +
                "{\"name\": \"backAmount\",\"type\": \"direct\"}," +
                "{\"name\": \"feeAmount\",\"type\": \"direct\"}" +
                "]}}]}";

        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return RebateInfo.parse(result);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    cbs[0].call(RebateInfo.parse(body));
                }

                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }


    /**
     * Reads the array of appeal structs for a match id, keyed by sha3 of the id joined to index
     * 0x08, and turns the reply into a list with AppealInfo.parseList. With a callback the list
     * goes to cbs[0] and null is returned.
     */
    public static List<AppealInfo> getAppealInfoByMatchId(String matchId, String contract, ChainCallBack<List<AppealInfo>>... cbs) {

        String index = "0000000000000000000000000000000000000000000000000000000000000008";
        String key = HiChain.sha3(matchId + index);

        // Describes each array element as a five-field struct whose values AppealInfo.parseList
        // reads from the reply.
        String body = "{\"address\": \""+ Contracts.address(contract) +"\",\"keys\": [{\n" +
                "\"key\": \""+ key +"\",\n" +
                "\"desc\": {\"name\": \"appeals\",\"type\": \"array\",\"subValueType\": {\"name\": \"item\",\"type\": \"struct\",\"propType\": [" +
                "{\"name\": \"status\",\"type\": \"uint256\"}," +
                "{\"name\": \"content\",\"type\": \"bytes\"}," +
                "{\"name\": \"payId\",\"type\": \"bytes32\"}," +
                "{\"name\": \"blockNumber\",\"type\": \"uint256\"}," +
                "{\"name\": \"timestamp\",\"type\": \"uint256\"}]}}}]}";

        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            return AppealInfo.parseList(result);
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    cbs[0].call(AppealInfo.parseList(body));
                }

                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }

    /**
     * Returns a limit for one of four types, read from a fixed unhashed key, converted from hex
     * and passed through AccountUtil.div18. With a callback the string goes to cbs[0] and null is
     * returned.
     */
    public static String getOrderAmountLimitByType(int type, String contract, ChainCallBack<String>... cbs){
        String key = "";
        // Type n in 0 to 3 selects key 0x18 + n, so type 2 reads 0x1a; only these four types
        // select a key.
        switch (type) {
            case 0:key = "0000000000000000000000000000000000000000000000000000000000000018";break;
            case 1:key = "0000000000000000000000000000000000000000000000000000000000000019";break;
            case 2:key = "000000000000000000000000000000000000000000000000000000000000001a";break;
            case 3:key = "000000000000000000000000000000000000000000000000000000000000001b";break;
        }
        String body = "{\n" +
                "    \"address\": \""+ Contracts.address(contract) +"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\"" + key+"\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"tag\",\n" +
                "   \"type\": \"direct\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            // RP_tag pulls the hex digits that follow the tag entry; they are then read as base 16
            // before div18.
            String tag = RegexUtil.getValue(RP_tag, result);
            return AccountUtil.div18(new BigInteger(tag, 16).toString());
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    String tag = RegexUtil.getValue(RP_tag, body);
                    cbs[0].call(AccountUtil.div18(new BigInteger(tag, 16).toString()));
                }
                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }

    /**
     * Matches the run of lowercase hex digits that follows "key": "tag","value": ". The lookbehind
     * keeps the marker itself out of the match, and an uppercase digit ends the match early. It is
     * declared below its users, which is fine because static initializers finish before any static
     * method of the class runs.
     */
    private static Pattern RP_tag = Pattern.compile("(?<=\"key\": \"tag\",\"value\": \")[0-9a-f]*");

    /**
     * Works like getOrderAmountLimitByType with keys 0x1c to 0x1f: type n in 0 to 3 reads 0x1c +
     * n, so type 3 reads 0x1f.
     */
    public static String getOnlineAmountLimitByType(int type, String contract, ChainCallBack<String>... cbs){
        String key = "";
        switch (type) {
            case 0:key = "000000000000000000000000000000000000000000000000000000000000001c";break;
            case 1:key = "000000000000000000000000000000000000000000000000000000000000001d";break;
            case 2:key = "000000000000000000000000000000000000000000000000000000000000001e";break;
            case 3:key = "000000000000000000000000000000000000000000000000000000000000001f";break;
        }
        String body = "{\n" +
                "    \"address\": \"" +Contracts.address(contract)+"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\"" + key+"\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"tag\",\n" +
                "   \"type\": \"direct\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            String tag = RegexUtil.getValue(RP_tag, result);
            return AccountUtil.div18(new BigInteger(tag, 16).toString());
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    String tag = RegexUtil.getValue(RP_tag, body);
                    cbs[0].call(AccountUtil.div18(new BigInteger(tag, 16).toString()));
                }
                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }

    /**
     * Reads one value from fixed key 0x27, decoded through RP_tag and AccountUtil.div18 like the
     * amount limits. With a callback the string goes to cbs[0] and null is returned.
     */
    public static String getSpeaiclBrokerMinBalanceLmt(String contract, ChainCallBack<String>... cbs){
        String key = "0000000000000000000000000000000000000000000000000000000000000027";
        String body = "{\n" +
                "    \"address\": \"" +Contracts.address(contract)+"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\"" + key+"\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"tag\",\n" +
                "   \"type\": \"direct\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            String tag = RegexUtil.getValue(RP_tag, result);
            return AccountUtil.div18(new BigInteger(tag, 16).toString());
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    String tag = RegexUtil.getValue(RP_tag, body);
                    cbs[0].call(AccountUtil.div18(new BigInteger(tag, 16).toString()));
                }
                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }


    /**
     * Reads fixed key 0x28 like getSpeaiclBrokerMinBalanceLmt, but returns the plain decimal form
     * of the hex value with no div18 step.
     */
    public static String getSpeaiclBrokerFeeRatio(String contract, ChainCallBack<String>... cbs){
        String key = "0000000000000000000000000000000000000000000000000000000000000028";
        String body = "{\n" +
                "    \"address\": \"" +Contracts.address(contract)+"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\"" + key+"\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"tag\",\n" +
                "   \"type\": \"direct\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            String tag = RegexUtil.getValue(RP_tag, result);
            // A stored "1f4" returns "500".
            return (new BigInteger(tag, 16).toString());
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    String tag = RegexUtil.getValue(RP_tag, body);
                    cbs[0].call((new BigInteger(tag, 16).toString()));
                }
                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }


    /**
     * Reads fixed key 0x29 and converts it exactly as getSpeaiclBrokerMinBalanceLmt does. With a
     * callback the value goes to cbs[0] and null is returned.
     */
    public static String getSpeaiclBrokerMinBuyAmount(String contract, ChainCallBack<String>... cbs){
        String key = "0000000000000000000000000000000000000000000000000000000000000029";
        String body = "{\n" +
                "    \"address\": \"" +Contracts.address(contract)+"\",\n" +
                " \"keys\":[{\n" +
                "  \"key\":\"" + key+"\",\n" +
                "  \"desc\": {\n" +
                "   \"name\": \"tag\",\n" +
                "   \"type\": \"direct\"\n" +
                "  }\n" +
                " }]\n" +
                "}";
        ChainRequest cr = RequestBuilder.buildGetStorageReq(body);
        if (cbs == null || cbs.length == 0) {
            String result = HiChain.doExecute(cr);
            String tag = RegexUtil.getValue(RP_tag, result);
            return AccountUtil.div18(new BigInteger(tag, 16).toString());
        } else {
            cr.setCallback(new ChainCallBack<String>() {
                @Override
                public void call(String body) {
                    String tag = RegexUtil.getValue(RP_tag, body);
                    cbs[0].call(AccountUtil.div18(new BigInteger(tag, 16).toString()));
                }
                @Override
                public void error(String body, Exception e) {
                    cbs[0].error(body, e);
                }
            });
            HiChain.doExecute(cr);
            return null;
        }
    }

}
