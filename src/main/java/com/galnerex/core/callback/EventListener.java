package com.galnerex.core.callback;

import com.ixnevel.corelib.core.EventBusManager;

/**
 * 模块页面接收宿主事件的接口
 */
public interface EventListener extends EventBusManager.SubscriberListener {
}
