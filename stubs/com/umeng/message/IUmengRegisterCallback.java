/*
 * Stand-in for the Umeng push SDK (com.umeng.message): how a push registration ends.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
