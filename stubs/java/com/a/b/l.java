// Stand-in for the PDF library under the names the SDK calls, handing on to OpenPDF: the library's
// checked exception; it carries OpenPDF's (unchecked) DocumentException as its cause.
package com.a.b;

public class l extends Exception {

    public l(Throwable cause) {
        super(cause);
    }
}
