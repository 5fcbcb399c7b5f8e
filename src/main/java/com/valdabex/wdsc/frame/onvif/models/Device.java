package com.valdabex.wdsc.frame.onvif.models;

/**
 * A discovered camera: its host name (the name it was found under), address and urn,
 * and the login used for it.
 */
public abstract class Device {

    private String hostName;
    private String address;
    private String urn;
    private String username;
    private String password;

    public Device(String name, String address, String urn) {
        this.hostName = name;
        this.address = address;
        this.urn = urn;
    }

    public abstract DeviceType getType();

    public String getHostName() {
        return hostName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
