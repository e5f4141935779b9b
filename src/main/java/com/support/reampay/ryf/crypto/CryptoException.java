/*
 * Checked exception for crypto failures that stores a title, a description and a message; only the
 * message is exposed, and getMessage returns it instead of the superclass message.
 */
package com.support.reampay.ryf.crypto;

public final class CryptoException extends Exception {
    private int code = 1;
    private String title;
    private String description;
    private String separator = "\n";
    private String message;  // 错误描述，由 getMessage 返回
    private CryptoException cause = null;

    public CryptoException(String title, String description, String message) {
        super();
        this.title = title;
        this.description = description;
        this.message = message;
        cause = null;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
