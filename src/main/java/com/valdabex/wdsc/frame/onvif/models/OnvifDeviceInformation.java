/*
 * Plain holder filled through its setters from a GetDeviceInformation reply; every field stays
 * null until it is set, and Serializable lets a whole instance be written with Java serialization.
 */
package com.valdabex.wdsc.frame.onvif.models;

import java.io.Serializable;

/**
 * The facts a camera gives in its GetDeviceInformation reply.
 */
public class OnvifDeviceInformation implements Serializable {

    private String manufacturer;
    private String model;
    private String firmwareVersion;
    /**
     * Kept as text, not a number, so a serial with leading zeros or letters keeps its exact form.
     */
    private String serialNumber;
    private String hardwareId;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }
}
