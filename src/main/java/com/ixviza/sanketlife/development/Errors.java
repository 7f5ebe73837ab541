/*
 * Carries an error code and message to callbacks through a single reused instance. obtain creates
 * it on first use and afterwards only overwrites the static code and message. As a result, every
 * Errors reference a caller holds reports the values from the most recent obtain call.
 */
package com.ixviza.sanketlife.development;

public class Errors {

    private static Errors INSTANCE;

    private static int errorCode;
    private static String errorMsg;

    private Errors(int errorCode,String errorMsg){
        setErrorCode(errorCode);
        setErrorMsg(errorMsg);
    }

    static Errors obtain(int errorCode, String error) {
        if (INSTANCE == null) {
            INSTANCE = new Errors(errorCode,error);
            return INSTANCE;
        } else {
            setErrorCode(errorCode);
            setErrorMsg(error);
            return INSTANCE;
        }
    }

    private static void setErrorCode(int code) {
        errorCode = code;
    }

    private static void setErrorMsg(String msg) {
        errorMsg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
