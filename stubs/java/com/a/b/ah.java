// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: a page
// rectangle (OpenPDF's Rectangle).
package com.a.b;

import com.lowagie.text.Rectangle;

public class ah extends Rectangle {

    public ah(float width, float height) {
        super(width, height);
    }

    // the same page turned to landscape
    public Rectangle af() {
        return rotate();
    }
}
