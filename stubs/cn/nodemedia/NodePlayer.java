/*
 * Stand-in for the NodeMedia video player (a renderer that cannot be had here): keeps the settings
 * it is given and the play state, reports start (1001) and stop (1004) to its delegate, and
 * decodes and draws nothing. The licence key is kept as given and not checked.
 */
package cn.nodemedia;

import android.content.Context;

public class NodePlayer {

    private final Context context;
    private final String licenseKey;
    private NodePlayerDelegate delegate;
    private NodePlayerView playerView;
    private String inputUrl;
    private int bufferTime;
    private int maxBufferTime;
    private boolean hwEnable;
    private String rtspTransport;
    private String cryptoKey;
    private boolean playing;

    public NodePlayer(Context context, String licenseKey) {
        this.context = context;
        this.licenseKey = licenseKey;
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPlayerView(NodePlayerView playerView) {
        this.playerView = playerView;
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setMaxBufferTime(int maxBufferTime) {
        this.maxBufferTime = maxBufferTime;
    }

    public void setHWEnable(boolean hwEnable) {
        this.hwEnable = hwEnable;
    }

    public void setRtspTransport(String rtspTransport) {
        this.rtspTransport = rtspTransport;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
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
        playerView = null;
    }

    private void report(int event, String msg) {
        if (delegate != null) {
            delegate.onEventCallback(this, event, msg);
        }
    }
}
