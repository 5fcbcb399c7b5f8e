/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the base of the
 * configuration structures that NET_DVR_GetDVRConfig fills and NET_DVR_SetDVRConfig sends.
 */
package com.hikvision.netsdk;

public class NET_DVR_CONFIG {
}
