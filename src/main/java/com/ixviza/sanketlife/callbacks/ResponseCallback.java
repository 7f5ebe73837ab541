/*
 * Reports a generic outcome as a Success or an Errors object, each with a code and message.
 */
package com.ixviza.sanketlife.callbacks;

import com.ixviza.sanketlife.development.Errors;
import com.ixviza.sanketlife.development.Success;

public interface ResponseCallback {
    void onSuccess(Success success);
    void onError(Errors error);

}
