package com.alvelia.sdk.model;

import lombok.Data;

/**
 * A match order as stored by the SOTC contract, read by MatchOrder.getMatchOrderById. Fields are
 * named as the struct descriptor names them; amounts are decimals, the other values as the node
 * renders them (uint256 as decimal, the rest as hex).
 */
@Data
public class OrderInfo {
    private String sellerAddr;
    private String buyerAddr;
    private String direct;
    private String orderid;
    private String orderAmount;
    private String dealAmount;
    private String feeAmount;
    private String feeRadio;
    private String exchangeRadio;
    private String matchStatus;
    private String matchblockNumber;
    private String matchTimestamp;
    private String matchDatas;
    private String payStatus;
    private String payblockNumber;
    private String payTimestamp;
    private String payDatas;
    private String completeStatus;
    private String completeblockNumber;
    private String completeTimestamp;
    private String completeDatas;
    private String cancelStatus;
    private String cancelblockNumber;
    private String cancelTimestamp;
    private String cancelDatas;
    private String lockId;
    private String status;
    private String payType;
    private String buyerPayDatas;
    private String sellerPayDatas;
    private String orderType;

    /** The order in a storage reply, or null when the reply holds no struct. */
    public static OrderInfo parse(String reply) {
        OrderInfo info = StorageReply.struct(reply, OrderInfo.class);
        if (info == null) {
            return null;
        }
        info.orderAmount = StorageReply.amount(info.orderAmount);
        info.dealAmount = StorageReply.amount(info.dealAmount);
        info.feeAmount = StorageReply.amount(info.feeAmount);
        return info;
    }
}
