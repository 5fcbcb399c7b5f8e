/*
 * Serializable pair of integer states, log and alarm, set to zero on construction and again by
 * reset().
 */
package com.valdabex.wdsc.bean;

import java.io.Serializable;

public class DeviceState implements Serializable {
    public int m_iLogState;
    public int m_iAlarmState;

    public DeviceState() {
        m_iLogState = 0;
        m_iAlarmState = 0;
    }

    public void reset() {
        m_iLogState = 0;
        m_iAlarmState = 0;
    }
}
