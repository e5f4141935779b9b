/*
 * Carries a POS key-download reply as strings bound to JSON keys: three encrypted work keys, the
 * POS type, return code and message, the trading account and the terminal number. Every field is
 * read through a final getter, and the terminal number is the one value that can also be set.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

public class PosKeyResponse  extends BaseRequest {
    @SerializedName("taccountId")
    private String taccountId;// 交易帐户
    @SerializedName("workKey1")
    private String workKey1;// 主密钥加密后数据体
    @SerializedName("workKey2")
    private String workKey2;// PIN 密钥加密后数据体
    @SerializedName("workKey3")
    private String workKey3;// 磁道密钥加密后数据体
    @SerializedName("posType")
    private String posType;//  P0S 类型
    @SerializedName("retCode")
    private String retCode;// 交易状态
    @SerializedName("retMsg")
    private String retMsg;// 交易返回信息
    /**
     * The JSON key uses an underscore, unlike the camelCase keys around it, while the accessors
     * drop it; changing the key string would stop this field from being filled from that key.
     */
    @SerializedName("terminal_id")
    private String terminal_id;// 终端号

    public final String getTerminalId() {
        return terminal_id;
    }

    public final void setTerminalId(String terminal_id ) {
        this.terminal_id = terminal_id ;
    }

    public final String getWorkKey1() {
        return workKey1;
    }

    public final String getWorkKey2() {
        return workKey2;
    }

    public final String getWorkKey3() {
        return workKey3;
    }

    public final String getPosType() {
        return posType;
    }

    public final String getRetCode() {
        return retCode;
    }

    public final String getRetMsg() {
        return retMsg;
    }

    public final String getTaccountId() {
        return taccountId;
    }
}
