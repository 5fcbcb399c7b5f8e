/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the network
 * configuration (NET_DVR_GET_NETCFG_V30 / NET_DVR_SET_NETCFG_V30). The stand-in cameras have one
 * interface.
 */
package com.hikvision.netsdk;

public class NET_DVR_NETCFG_V30 extends NET_DVR_CONFIG {
    public NET_DVR_ETHERNET_V30[] struEtherNet = {new NET_DVR_ETHERNET_V30()};
    public NET_DVR_IPADDR struGatewayIpAddr = new NET_DVR_IPADDR();
    public byte byUseDhcp;
}
