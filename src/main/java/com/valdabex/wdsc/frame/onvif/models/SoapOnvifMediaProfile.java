/*
 * Serializable media profile whose name and token are fixed at construction, with a changeable
 * encoding string.
 */
package com.valdabex.wdsc.frame.onvif.models;

import java.io.Serializable;

/**
 * Object-Representation of an Onvif-MediaProfile
 */
public class SoapOnvifMediaProfile implements Serializable {
    public static final String TAG = SoapOnvifMediaProfile.class.getSimpleName();
    private float Quality;
    private final String name;
    private final String token;

    /**
     * Null until setEncoding is called, since no constructor sets it.
     */
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    private  String encoding;

    public SoapOnvifMediaProfile(String name, String token) {
        this.name = name;
        this.token = token;

    }

    public String getName() {return name;}

    public String getToken() {return token;}

    @Override
    public String toString() {
        // Prints only name and token, with the class label OnvifMediaProfile; encoding does not
        // appear.
        return "OnvifMediaProfile{" + "name='" + name + '\'' + ", token='" + token + '\'' + '}';
    }
}
