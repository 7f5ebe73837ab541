// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: the document
// (open, close, new page).
package com.a.b;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;

public class k extends Document {

    public k(Rectangle pageSize) {
        super(pageSize);
    }

    public void a() {
        open();
    }

    public void b() {
        close();
    }

    public boolean c() {
        return newPage();
    }
}
