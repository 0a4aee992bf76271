package com.galnerex.caidou.common.net;

/**
 * The interface Net change interface.
 */
public interface NetChangeInterface {
    /**
     * Net is connected.
     */
    void netIsConnected();

    /**
     * Net dis connected.
     */
    void netDisConnected();
}
