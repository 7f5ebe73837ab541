/*
 * Reports a short ECG report's result: either the filled EcgConfig or an Errors value.
 */
package com.ixviza.sanketlife.callbacks;

import com.ixviza.sanketlife.development.EcgConfig;
import com.ixviza.sanketlife.development.Errors;

public interface PdfCallback {
    void onPdfAvailable(EcgConfig ecgConfig);

    void onError(Errors error);
}
