/*
 * Serializable holder for the values GetNetworkInterfacesParser extracts, with a plain getter and
 * setter per field and no checks. Fields the parser never reaches keep Java defaults (false, 0 or
 * null), so a missing element cannot be told apart from a false or zero value. toString reports
 * only the DHCP flag and the address.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces;

import java.io.Serializable;

/**
 * Contains information retrieved from a GetNetworkInterfaces response.
 */
public class OnvifNetworkInterfaces implements Serializable {
    
    public static final String TAG = OnvifNetworkInterfaces.class.getSimpleName();
   
    /**
     * Read from the token attribute of the NetworkInterfaces start tag.
     */
    private String token;
    /**
     * Set from an Enabled element outside IPv4 and IPv6.
     */
    private boolean networkInterfacesEnable;
    private boolean adminsettingsAutonegotiation;
    /**
     * Speed, MTU and interface type hold Integer.parseInt results of the element text and are 0
     * until set.
     */
    private int adminsettingsSpeed;
    /**
     * Duplex values are stored as the raw element text.
     */
    private String adminsettingsDuplex;
    private boolean operSettingsAutonegotiation;
    private int operSettingsSpeed;
    private String operSettingsDuplex;
    private int mtu;
    private int interfaceType;
    private String hwaddress;
    /**
     * Result of IPv4Utils.getMask for a PrefixLength from 0 to 32; stays null when no such length
     * was found.
     */
    private String mask;
    /**
     * DHCP flag found inside the IPv4 section.
     */
    private boolean mDhcp;
	/**
	 * Last Address text found inside IPv4.
	 */
	private String ipAddresss;
    
	/**
	 * Enabled flag found inside the IPv4 section, kept apart from networkInterfacesEnable.
	 */
	private boolean ipV4Enable;
	
	
    
    public boolean isIpV4Enable() {
		return ipV4Enable;
	}

	public void setIpV4Enable(boolean ipV4Enable) {
		this.ipV4Enable = ipV4Enable;
	}

	public int getMtu() {
		return mtu;
	}

	public void setMtu(int mtu) {
		this.mtu = mtu;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isNetworkInterfacesEnable() {
		return networkInterfacesEnable;
	}

	public void setNetworkInterfacesEnable(boolean networkInterfacesEnable) {
		this.networkInterfacesEnable = networkInterfacesEnable;
	}

	public boolean isAdminsettingsAutonegotiation() {
		return adminsettingsAutonegotiation;
	}

	public void setAdminsettingsAutonegotiation(boolean adminsettingsAutonegotiation) {
		this.adminsettingsAutonegotiation = adminsettingsAutonegotiation;
	}

	public int getAdminsettingsSpeed() {
		return adminsettingsSpeed;
	}

	public void setAdminsettingsSpeed(int adminsettingsSpeed) {
		this.adminsettingsSpeed = adminsettingsSpeed;
	}

	public String getAdminsettingsDuplex() {
		return adminsettingsDuplex;
	}

	public void setAdminsettingsDuplex(String adminsettingsDuplex) {
		this.adminsettingsDuplex = adminsettingsDuplex;
	}

	public boolean isOperSettingsAutonegotiation() {
		return operSettingsAutonegotiation;
	}

	public void setOperSettingsAutonegotiation(boolean operSettingsAutonegotiation) {
		this.operSettingsAutonegotiation = operSettingsAutonegotiation;
	}

	public int getOperSettingsSpeed() {
		return operSettingsSpeed;
	}

	public void setOperSettingsSpeed(int operSettingsSpeed) {
		this.operSettingsSpeed = operSettingsSpeed;
	}

	public String getOperSettingsDuplex() {
		return operSettingsDuplex;
	}

	public void setOperSettingsDuplex(String operSettingsDuplex) {
		this.operSettingsDuplex = operSettingsDuplex;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public String getHwaddress() {
		return hwaddress;
	}

	public void setHwaddress(String hwaddress) {
		this.hwaddress = hwaddress;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getIpAddresss() {
		return ipAddresss;
	}

	public void setIpAddresss(String ipAddresss) {
		this.ipAddresss = ipAddresss;
	}

	public boolean ismDhcp() {
		return mDhcp;
	}

	public void setmDhcp(boolean mDhcp) {
		this.mDhcp = mDhcp;
	}

	@Override
    public String toString() {
        // Includes only mDhcp and ipAddresss.
        return "NetworkInterfaces{" +
               "DHCP='" + mDhcp + "'" +
               "ipAddresss='" + ipAddresss + "'" +
               "}";
    }

	
}
