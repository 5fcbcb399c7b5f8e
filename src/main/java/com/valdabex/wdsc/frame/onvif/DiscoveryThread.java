/*
 * Collects UDP replies on a socket that is already open, for a fixed time, and hands each parsed
 * reply to a callback. run reports the start, then receives datagrams until timeout milliseconds
 * have passed. It turns each datagram into a string tagged with the sender's host name and passes
 * the parser's output to onDevicesFound. The finally block closes the socket and reports the
 * finish, so the socket belongs to this thread once it starts.
 */
package com.valdabex.wdsc.frame.onvif;

import com.valdabex.wdsc.frame.onvif.listeners.DiscoveryCallback;
import com.valdabex.wdsc.frame.onvif.parsers.DiscoveryParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class DiscoveryThread extends Thread {
    public static final String TAG = DiscoveryThread.class.getSimpleName();

    private DiscoveryCallback callback;
    private DiscoveryParser parser;
    private DatagramSocket server;
    private int timeout;

    DiscoveryThread(DatagramSocket server, int timeout, DiscoveryMode mode, DiscoveryCallback callback) {
        this.server = server;
        this.timeout = timeout;
        this.callback = callback;
        this.parser = new DiscoveryParser(mode);
    }

    @Override
    public void run() {
        try {
            // One 4096-byte buffer is reused for every reply; a longer datagram is cut to fit.
            DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
            // Each receive blocks for at most timeout ms. When nothing arrives, the resulting
            // SocketTimeoutException is an IOException, and the empty catch ends the loop.
            server.setSoTimeout(timeout);
            boolean discoveryHasStarted = false;
            long tsStart = System.currentTimeMillis();
            // Elapsed time is checked only between datagrams. For example, with a timeout of 3000,
            // a reply at 2900 ms starts another receive that can wait up to 3000 ms more.
            while (System.currentTimeMillis() - tsStart < timeout) {
                if (!discoveryHasStarted) {
                    discoveryHasStarted = true;
                    callback.onDiscoveryStarted();
                }
                server.receive(packet);
                // getLength limits the string to this datagram's bytes, decoded with the platform
                // default charset.
                String response = new String(packet.getData(), 0, packet.getLength());
                // getHostName may do a reverse lookup of the sender's address.
                parser.setHostName(packet.getAddress().getHostName());
                callback.onDevicesFound(parser.parse(new OnvifResponse<>(response)));
            }
        } catch (IOException ignored) {
        } finally {
            server.close();
            callback.onDiscoveryFinished();
        }
    }
}
