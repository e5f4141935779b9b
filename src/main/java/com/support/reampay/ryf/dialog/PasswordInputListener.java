package com.support.reampay.ryf.dialog;

/**
 * 密码输入监听
 */
public interface PasswordInputListener {
    /**
     * 用户输入密码并点击了确定
     * @param password 用户输入的密码
     *
     */
    void onPasswordInput(String password);

    /**
     * 用户点击了取消
     */
    void onCancel();
}
