// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: the writer
// that puts a document into a stream (OpenPDF's PdfWriter).
package com.a.b.f;

import com.a.b.k;
import com.a.b.l;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;
import java.io.OutputStream;

public class dv {
    private final PdfWriter w;

    private dv(PdfWriter w) {
        this.w = w;
    }

    public static dv a(k document, OutputStream out) throws l {
        try {
            return new dv(PdfWriter.getInstance(document, out));
        } catch (DocumentException e) {
            throw new l(e);
        }
    }

    // the direct content of the current page
    public ax g() {
        return new ax(w.getDirectContent());
    }
}
