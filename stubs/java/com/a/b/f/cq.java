// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: a table of
// some columns (OpenPDF's PdfPTable).
package com.a.b.f;

import com.lowagie.text.pdf.PdfPTable;

public class cq extends PdfPTable {

    public cq(int columns) {
        super(columns);
    }
}
