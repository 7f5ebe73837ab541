// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: a colour
// (OpenPDF draws with java.awt.Color).
package com.a.b;

import java.awt.Color;

public class e_2 extends Color {

    // the fill the SDK sets for its largest text size; no call in the SDK reaches it
    public static final e_2 a_3 = new e_2(255, 0, 0);

    public e_2(int red, int green, int blue) {
        super(red, green, blue);
    }
}
