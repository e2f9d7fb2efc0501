/*
 * Stand-in for Tencent's X5 (TBS) SDK callback interface: how QbSdk's answers come back.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
