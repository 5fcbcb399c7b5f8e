package com.valdabex.wdsc.frame.onvif.models;

/**
 * A camera found by a vendor SDK's search (Hikvision SADP or Dahua), as the Hikvision and Dahua
 * screens list it and keep it in MApplcation: its network facts, versions, activation or init
 * state, and the login id once logged in.
 */
public class DahuaDevice extends Device {

    private String address;
    private int port;
    private boolean dhcp;
    private String gateway;
    private String mac;
    private String mask;
    private String softVersion;
    private String serialNo;
    private String szDetailType;
    private String szNewDetailType;
    private int byInitStatus;
    private int byPwdResetWay;
    private int byActivated;
    private String firmwareVersion;
    private String model;
    private int id;

    public DahuaDevice(String hostName) {
        super(hostName, "", "");
    }

    /**
     * Found through a vendor SDK, so neither of the discovery kinds.
     */
    @Override
    public DeviceType getType() {
        return null;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean getDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSzDetailType() {
        return szDetailType;
    }

    public void setSzDetailType(String szDetailType) {
        this.szDetailType = szDetailType;
    }

    public String getSzNewDetailType() {
        return szNewDetailType;
    }

    public void setSzNewDetailType(String szNewDetailType) {
        this.szNewDetailType = szNewDetailType;
    }

    public int getByInitStatus() {
        return byInitStatus;
    }

    public void setByInitStatus(int byInitStatus) {
        this.byInitStatus = byInitStatus;
    }

    public int getByPwdResetWay() {
        return byPwdResetWay;
    }

    public void setByPwdResetWay(int byPwdResetWay) {
        this.byPwdResetWay = byPwdResetWay;
    }

    /**
     * As the SADP search reports it: 1 while the camera has no password yet.
     */
    public int getByActivated() {
        return byActivated;
    }

    public void setByActivated(int byActivated) {
        this.byActivated = byActivated;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The login id (Hikvision user id) of the open session.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
