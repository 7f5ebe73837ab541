/*
 * Immutable code-and-message pair for ResponseCallback.onSuccess; only package code can construct
 * it.
 */
package com.ixviza.sanketlife.development;

public class Success {

    private final String successMsg;
    private final int successCode;

    Success(String msg, int code) {
        this.successMsg = msg;
        this.successCode = code;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public String getSuccessMsg() {
        return successMsg;
    }
}
