/*
 * Keeps subscribers in a list on one shared instance. post calls each subscriber's onEventHandler
 * directly on the calling thread, in registration order. Events carry an int type and an optional
 * data object.
 */
package com.ixnevel.corelib.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内事件总线：post 的事件交给每个已注册的订阅者
 */
public class EventBusManager {

    public static class MessageEvent {

        public int eventType;

        public Object data;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }
    }

    public interface SubscriberListener {
        void onEventHandler(MessageEvent event);
    }

    private static final EventBusManager INSTANCE = new EventBusManager();

    private final List<SubscriberListener> mListeners = new ArrayList<>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(SubscriberListener listener) {
        // Equal subscribers are kept once, so registering again does not deliver an event twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegister(SubscriberListener listener) {
        mListeners.remove(listener);
    }

    public void post(MessageEvent event) {
        // A copy is iterated so that a subscriber may unregister itself, or register another,
        // while handling the event.
        for (SubscriberListener listener : new ArrayList<>(mListeners)) {
            listener.onEventHandler(event);
        }
    }
}
