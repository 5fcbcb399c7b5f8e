/*
 * Value object for one OSD entry, filled and read only through its setters and getters;
 * Serializable, so a whole entry can be written with Java serialization.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD;

import java.io.Serializable;

/**
 * One on-screen display of a video source: its token, position and text.
 */
public class OnvifOSd implements Serializable {

    private String token;
    private String videoSourceConfigurationToken;
    /**
     * Kept as text; x and y hold the coordinates that go with it.
     */
    private String postionType;
    /**
     * Doubles that default to 0.0, so an entry whose position was never set reads as the point
     * 0,0.
     */
    private double x;
    private double y;
    private String textStringType;
    private String plainText;
    /**
     * Stays 0 until set, so an unset font size cannot be told apart from a set 0.
     */
    private int fontSize;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVideoSourceConfigurationToken() {
        return videoSourceConfigurationToken;
    }

    public void setVideoSourceConfigurationToken(String videoSourceConfigurationToken) {
        this.videoSourceConfigurationToken = videoSourceConfigurationToken;
    }

    public String getPostionType() {
        return postionType;
    }

    public void setPostionType(String postionType) {
        this.postionType = postionType;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getTextStringType() {
        return textStringType;
    }

    public void setTextStringType(String textStringType) {
        this.textStringType = textStringType;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
