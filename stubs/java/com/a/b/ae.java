// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: the page
// sizes (k is US Letter, 612 x 792, so its landscape turn is 792 x 612).
package com.a.b;

public class ae {
    public static final ah k = new ah(612, 792);
}
