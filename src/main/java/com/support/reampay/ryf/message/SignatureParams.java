/*
 * Gathers inherited header values (getSeq, getMac and the like) and the account and order number
 * into a string map keyed by parameter name. paramNames lists the same eight keys in the order
 * that toParamMap writes them.
 */
package com.support.reampay.ryf.message;

import java.util.HashMap;
import java.util.Map;

public final class SignatureParams extends BaseRequest {
    // retCode 返回值
    // retMsg 返回信息
    // torderId 交易订单
    // taccountId ：交易帐户

    private String retCode;
    private String retMsg;

    private String taccountId;
    private String torderId;


    /**
     * Keep this array in step with toParamMap; getParamNames hands out this array itself, so a
     * caller who changes it changes it for this object.
     */
    private String[] paramNames = {
            // header params
            "seq",
            "funCode",
            "IMEI",
            "MAC",
            "IP",
            "mobKey",
            // body params
            "taccountId",
            "torderId"
    };
    /**
     * Each toParamMap call overwrites the eight entries in this one map and returns it, so a map
     * returned earlier shows later values.
     */
    private Map<String, String> map= new HashMap<>();


    public final void setTorderId(String torderId) {
        this.torderId = torderId;
    }

    public final void setTaccountId(String taccountId) {
        this.taccountId = taccountId;
    }

    public final String[] getParamNames( ) {
        return paramNames;
    }

    public final Map<String, String> toParamMap( ) {
        map.put("seq" , getSeq());
        map.put("funCode" , getFunCode());
        map.put("IMEI" , getImei());
        map.put("MAC" , getMac());
        map.put("IP" , getIp());
        map.put("mobKey" , getMobKey());
        map.put("taccountId" , taccountId);
        map.put("torderId" , torderId);
        return map;
    }
}
