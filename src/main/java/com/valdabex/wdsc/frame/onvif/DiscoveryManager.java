/*
 * Builds a SOAP Probe with a fresh MessageID and sends it as one UDP datagram from a new socket on
 * a background thread. It then starts a DiscoveryThread on that same socket. The thread's results
 * reach the caller's DiscoveryListener through an adapter callback that passes on the found
 * devices and the start notice. discover returns at once, and all network work happens on the
 * thread it starts.
 */
package com.valdabex.wdsc.frame.onvif;

import com.valdabex.wdsc.frame.onvif.listeners.DiscoveryCallback;
import com.valdabex.wdsc.frame.onvif.listeners.DiscoveryListener;
import com.valdabex.wdsc.frame.onvif.models.Device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;
import java.util.UUID;

/**
 * Finds ONVIF cameras with WS-Discovery: sends one Probe and hands every ProbeMatch that comes
 * back within the timeout to the listener. The Probe goes to the multicast group
 * 239.255.255.250:3702 unless the system properties onvif.discovery.address and
 * onvif.discovery.port name another target.
 */
public class DiscoveryManager {

    private static final String MULTICAST_ADDRESS = "239.255.255.250";
    private static final int MULTICAST_PORT = 3702;
    /**
     * Passed unchanged to DiscoveryThread as its timeout.
     */
    private static final int DISCOVERY_TIMEOUT = 3000;

    /**
     * String.format in discover fills the %s in MessageID; the body asks only for devices of type
     * dn:NetworkVideoTransmitter.
     */
    private static final String PROBE_MESSAGE =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"" +
            " xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"" +
            " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\"" +
            " xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">" +
            "<s:Header>" +
            "<a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</a:Action>" +
            "<a:MessageID>uuid:%s</a:MessageID>" +
            "<a:ReplyTo><a:Address>http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous</a:Address></a:ReplyTo>" +
            "<a:To s:mustUnderstand=\"1\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</a:To>" +
            "</s:Header>" +
            "<s:Body><d:Probe><d:Types>dn:NetworkVideoTransmitter</d:Types></d:Probe></s:Body>" +
            "</s:Envelope>";

    public void discover(final DiscoveryListener listener) {
        final DatagramSocket socket;
        try {
            // A socket made with no arguments binds to a free local port, and the Probe leaves
            // from that port, so the DiscoveryThread that is given this socket holds the port the
            // replies are sent back to.
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
            // Without a socket nothing is sent, no thread is started and the listener is never
            // called.
            return;
        }
        final DiscoveryThread discoveryThread = new DiscoveryThread(socket, DISCOVERY_TIMEOUT, DiscoveryMode.ONVIF,
                new DiscoveryCallback() {
                    @Override
                    public void onDevicesFound(List<Device> devices) {
                        listener.onDevicesFound(devices);
                    }

                    @Override
                    public void onDiscoveryStarted() {
                        listener.onDiscoveryStarted();
                    }

                    @Override
                    public void onDiscoveryFinished() {
                    }
                });
        // Sending is network I/O, which Android does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A random UUID on each call gives every Probe its own MessageID.
                    byte[] probe = String.format(PROBE_MESSAGE, UUID.randomUUID()).getBytes("UTF-8");
                    InetAddress target = InetAddress.getByName(System.getProperty("onvif.discovery.address", MULTICAST_ADDRESS));
                    // A property that is not a number throws NumberFormatException, which is
                    // caught below, so no Probe is sent.
                    int port = Integer.parseInt(System.getProperty("onvif.discovery.port", String.valueOf(MULTICAST_PORT)));
                    socket.send(new DatagramPacket(probe, probe.length, target, port));
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // Also reached after a failed send, so the thread is started whether or not the
                // Probe went out.
                discoveryThread.start();
            }
        }).start();
    }
}
