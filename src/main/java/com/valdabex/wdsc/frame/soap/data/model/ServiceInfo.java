package com.valdabex.wdsc.frame.soap.data.model;

/**
 * One service of a camera from its GetServices reply: namespace and address (XAddr).
 */
public class ServiceInfo {

    private String namespace;
    private String uri;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
