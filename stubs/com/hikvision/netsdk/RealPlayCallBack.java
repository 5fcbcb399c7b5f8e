/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the receiver of a
 * live view's stream data. The stand-in's live view sends no data, so it is never called.
 */
package com.hikvision.netsdk;

public interface RealPlayCallBack {
}
