package com.alvelia.sdk.model;

import lombok.Data;

/**
 * One pay channel of a broker online: pay type, channel id and amount (decimal).
 */
@Data
public class OnlinePayInfoData {
    private byte payType;
    private int payId;
    private String amount;
}
