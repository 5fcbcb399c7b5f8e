package com.valdabex.wdsc.frame.onvif.responses;

/**
 * The XML text of a reply; T names the request it answers.
 */
public class OnvifResponse<T> {

    private final String xml;

    public OnvifResponse(String xml) {
        this.xml = xml;
    }

    public String getXml() {
        return xml;
    }
}
