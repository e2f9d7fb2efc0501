/*
 * Forwards handler messages to a listener held only weakly, so the handler does not keep the
 * listener alive. Once the listener has been collected, or when msg is null, messages are dropped.
 */
package com.external.advertise;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;
  
    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
    	// listener不存在时忽略该消息
		MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.handleMsg(msg);
        }
    }

    public interface MessageListener {
        public void handleMsg(Message msg);
    }

}
