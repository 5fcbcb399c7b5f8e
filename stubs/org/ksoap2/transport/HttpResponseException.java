/*
 * Small replacement for ksoap2's HttpResponseException (ksoap2 is served by no registry), written
 * from this app's calls: a SOAP call answered with an HTTP error status, with that status and the
 * reply's headers (for example the WWW-Authenticate challenge of a 401).
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;

import java.io.IOException;
import java.util.List;

public class HttpResponseException extends IOException {
    private final int statusCode;
    private final List<HeaderProperty> responseHeaders;

    public HttpResponseException(String message, int statusCode, List<HeaderProperty> responseHeaders) {
        super(message);
        this.statusCode = statusCode;
        this.responseHeaders = responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<HeaderProperty> getResponseHeaders() {
        return responseHeaders;
    }
}
