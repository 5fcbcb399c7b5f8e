/*
 * Holder for a stream's namespace, service uri and stream URI; only the stream URI can be read
 * back, and each field stays null until it is set.
 */
package com.valdabex.wdsc.frame.soap.data.model;

/**
 * A media stream from a GetStreamUri reply.
 */
public class StreamInfo {

    private String namespace;
    private String uri;
    private String streamUri;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getStreamUri() {
        return streamUri;
    }

    public void setStreamUri(String streamUri) {
        this.streamUri = streamUri;
    }
}
