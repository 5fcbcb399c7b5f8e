/*
 * Small replacement for ksoap2's SoapFault (ksoap2 is served by no registry), written from this
 * app's calls: the Fault element of a reply body. For SOAP 1.2 faultcode is Code/Value and
 * faultstring is Reason/Text; for SOAP 1.1 they are the faultcode and faultstring elements.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }
}
