package com.ixviza.sanketlife.development;

import android.os.Bundle;

/**
 * Entry activity for short ECG plotting; all behaviour comes from EcgGraphActivity.
 */
public class EcgGraphPlottingActivity extends EcgGraphActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
