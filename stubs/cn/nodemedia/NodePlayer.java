/*
 * Stand-in for the NodeMedia video player (a renderer that cannot be had here): keeps the input URL
 * and the play state, reports start (1001) and stop (1004) to its delegate, and decodes and draws
 * nothing, so the view, buffer, decoder, transport and key settings are taken and not kept. The
 * licence key is not checked. A released player plays no more.
 */
package cn.nodemedia;

import android.content.Context;

public class NodePlayer {

    private NodePlayerDelegate delegate;
    private String inputUrl;
    private boolean playing;

    public NodePlayer(Context context, String licenseKey) {
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPlayerView(NodePlayerView playerView) {
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public void setBufferTime(int bufferTime) {
    }

    public void setMaxBufferTime(int maxBufferTime) {
    }

    public void setHWEnable(boolean hwEnable) {
    }

    public void setRtspTransport(String rtspTransport) {
    }

    public void setCryptoKey(String cryptoKey) {
    }

    public void start() {
        if (!playing && inputUrl != null) {
            playing = true;
            report(1001, "started");
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        if (playing) {
            playing = false;
            report(1004, "stopped");
        }
    }

    public void release() {
        playing = false;
        delegate = null;
        inputUrl = null;
    }

    private void report(int event, String msg) {
        if (delegate != null) {
            delegate.onEventCallback(this, event, msg);
        }
    }
}
