// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: drawing on a
// page's direct content (OpenPDF's PdfContentByte).
package com.a.b.f;

import com.a.b.e_2;
import com.lowagie.text.pdf.PdfContentByte;

public class ax {
    private final PdfContentByte c;

    ax(PdfContentByte c) {
        this.c = c;
    }

    public void A() {
        c.saveState();
    }

    public void B() {
        c.restoreState();
    }

    public void b(double width) {
        c.setLineWidth((float) width);
    }

    public void a(e_2 color) {
        c.setColorStroke(color);
    }

    public void b(e_2 color) {
        c.setColorFill(color);
    }

    public void b(double x, double y) {
        c.moveTo((float) x, (float) y);
    }

    public void c(double x, double y) {
        c.lineTo((float) x, (float) y);
    }

    public void r() {
        c.stroke();
    }

    public void y() {
        c.beginText();
    }

    public void z() {
        c.endText();
    }

    public void e(float x, float y) {
        c.setTextMatrix(x, y);
    }

    public void a(c_2 font, float size) {
        c.setFontAndSize(font.f, size);
    }

    public void a(String text) {
        c.showText(text);
    }
}
