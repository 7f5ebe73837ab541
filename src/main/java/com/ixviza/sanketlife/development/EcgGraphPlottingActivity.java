package com.ixviza.sanketlife.development;

import android.os.Bundle;

/**
 * Entry activity for short ECG plotting; all behaviour comes from Ba.
 */
public class EcgGraphPlottingActivity extends Ba {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
