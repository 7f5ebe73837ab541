// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: a base font
// (OpenPDF's BaseFont; a name is a built-in font, a font file, or a class-path resource).
package com.a.b.f;

import com.a.b.l;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;
import java.io.IOException;

public class c_2 {
    public final BaseFont f;

    public c_2(BaseFont f) {
        this.f = f;
    }

    public static c_2 a(String name, String encoding, boolean embedded) throws l, IOException {
        try {
            return new c_2(BaseFont.createFont(name, encoding, embedded));
        } catch (DocumentException e) {
            throw new l(e);
        }
    }
}
