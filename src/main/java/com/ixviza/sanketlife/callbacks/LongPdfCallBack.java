/*
 * Reports a long ECG report's result: either the filled LongEcgConfig or an Errors value.
 */
package com.ixviza.sanketlife.callbacks;

import com.ixviza.sanketlife.development.Errors;
import com.ixviza.sanketlife.development.LongEcgConfig;

public interface LongPdfCallBack {
    void onPdfAvailable(LongEcgConfig longEcgConfig);

    void onError(Errors error);
}
