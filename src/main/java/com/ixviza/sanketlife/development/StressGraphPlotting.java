/*
 * Entry activity for stress plotting; all behaviour comes from StressActivity.
 */
package com.ixviza.sanketlife.development;

import android.os.Bundle;

public class StressGraphPlotting extends StressActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
