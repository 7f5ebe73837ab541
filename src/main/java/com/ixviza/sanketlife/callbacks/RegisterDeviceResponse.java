/*
 * Reports device registration: the device name on success, or an Errors value.
 */
package com.ixviza.sanketlife.callbacks;

import com.ixviza.sanketlife.development.Errors;

public interface RegisterDeviceResponse {
    void onSuccess(String deviceName);
    void onError(Errors error);
}
