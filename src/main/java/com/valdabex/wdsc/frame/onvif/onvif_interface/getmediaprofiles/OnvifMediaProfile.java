/*
 * Serializable holder for one media profile's name and token, plus video width, height and
 * encoding. Name, token and encoding are fixed at construction, while width and height can be
 * changed later through setters.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getmediaprofiles;

import java.io.Serializable;

public class OnvifMediaProfile implements Serializable {

    public static final String TAG = OnvifMediaProfile.class.getSimpleName();

    private final String name;
    private final String token;
    private int width;
    private int height;

    public String getEncode() {
        return encode;
    }

    private final String encode ;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public OnvifMediaProfile(String name, String token,int width,int height,String encode) {
        this.name = name  ;
        this.token = token ;
        this.width = width ;
        this.height = height ;
        this.encode = encode ;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Width and height stay at their default of 0 when this constructor is used.
     */
    public OnvifMediaProfile(String name, String token,String encode) {
        this.name = name;
        this.token = token;
        this.encode = encode ;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    /**
     * Prints only name and token; the size and encoding fields are left out.
     */
    @Override
    public String toString() {
        return "OnvifMediaProfile{" +
                "name='" + name + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
