/*
 * Keeps the host's list of module event listeners in one shared instance; registering ignores
 * listeners already present.
 */
package com.galnerex.config;

import com.galnerex.core.callback.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主持有的模块事件监听者
 */
public class EngineHolder {

    private static final EngineHolder INSTANCE = new EngineHolder();

    private final List<EventListener> mListeners = new ArrayList<>();

    public static EngineHolder getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        // contains uses equals, so a listener registered twice is stored once and a single
        // unregister removes it.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        mListeners.remove(listener);
    }

    public void addListener(EventListener listener) {
        register(listener);
    }
}
