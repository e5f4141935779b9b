/*
 * Carries a basic-balance query reply whose only readable value is the balance text; mobileNo has
 * no getter.
 */
package com.support.reampay.ryf.message;

/**
 * 基础余额查询
 */
public class BalanceResponse extends ResponseBean {
    // body params
    private String mobileNo;// 查询账户手机号
    private String balance;// 基础账户余额

    public final String getBalance() {
        return balance;
    }
}
