// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: a font of a
// family and size (OpenPDF's Font).
package com.a.b;

import com.a.b.f.c_2;
import com.lowagie.text.Font;

public class p extends Font {

    public enum a { HELVETICA }

    public p(a family, float size) {
        super(getFamilyIndex(family.name()), size);
    }

    public p(c_2 baseFont, float size) {
        super(baseFont == null ? null : baseFont.f, size);
    }

    // the base font that this font draws with
    public c_2 a(boolean specialEncoding) {
        return new c_2(getCalculatedBaseFont(specialEncoding));
    }
}
