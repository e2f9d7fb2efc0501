/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat cannot be had here. The app's share
 * finds no WeChat installed, so it takes its fallback; a send reaches nobody and reports failure.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
