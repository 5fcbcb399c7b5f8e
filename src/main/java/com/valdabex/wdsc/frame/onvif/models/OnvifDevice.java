/*
 * Device subtype for ONVIF cameras that carries, besides the base name, address and urn, an
 * OnvifServices object and a list of extra addresses. getType always reports ONVIF.
 */
package com.valdabex.wdsc.frame.onvif.models;

import com.valdabex.wdsc.frame.onvif.onvif_interface.getservices.OnvifServices;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object-Representation of an Onvif-Device
 */

public class OnvifDevice extends Device implements Serializable {

    public static final String TAG = OnvifDevice.class.getSimpleName();
    private OnvifServices path;
    private ArrayList<String> addresses;

    /**
     * A device known only by name gets empty address and urn strings.
     */
    public OnvifDevice(String name) {
        this(name, "", "");
    }

    public OnvifDevice(String name, String address, String urn) {
        super(name, address, urn);
        // Both fields start non-null, so getPath and addAddress work on a new device before
        // anything is set.
        this.path = new OnvifServices();
        this.addresses = new ArrayList<>();
    }

    public void addAddress(String address) {
        // Appends without checking, so the same address can be stored twice.
        this.addresses.add(address);
    }

    @Override
    public DeviceType getType() {
        return DeviceType.ONVIF;
    }

    public OnvifServices getPath() {
        return path;
    }

    public void setPath(OnvifServices path) {
        this.path = path;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this device.
     */
    public ArrayList<String> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<String> addresses) {
        this.addresses = addresses;
    }
}
