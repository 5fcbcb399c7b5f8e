/*
 * Stand-in for the NodeMedia video player (a renderer that cannot be had here): the callback a
 * NodePlayer reports its events through.
 */
package cn.nodemedia;

public interface NodePlayerDelegate {

    void onEventCallback(NodePlayer player, int event, String msg);
}
