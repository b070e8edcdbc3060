/*
 * Serializable record for one live room, holding its id, display text, viewer count, fallback
 * cover colour, stream address and optional cover image URL. After construction only the viewer
 * count can change, through setViewerCount, which LiveRoomManager calls when a viewer enters or
 * exits.
 */
package com.example.srslivedemo;

import java.io.Serializable;

public class LiveRoom implements Serializable {
    private String id;
    private String title;
    private String streamerName;
    private int viewerCount;
    private int coverColor; // 模拟封面颜色
    private String streamUrl; // 拉流地址
    /**
     * Left null by the six-argument constructor; LiveRoomAdapter then paints coverColor instead of
     * loading an image.
     */
    private String coverUrl; // 封面URL

    public LiveRoom(String id, String title, String streamerName, int viewerCount, int coverColor, String streamUrl) {
        this.id = id;
        this.title = title;
        this.streamerName = streamerName;
        this.viewerCount = viewerCount;
        this.coverColor = coverColor;
        this.streamUrl = streamUrl;
    }

    public LiveRoom(String id, String title, String streamerName, int viewerCount, int coverColor, String streamUrl, String coverUrl) {
        this(id, title, streamerName, viewerCount, coverColor, streamUrl);
        this.coverUrl = coverUrl;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getStreamerName() { return streamerName; }
    public int getViewerCount() { return viewerCount; }
    public int getCoverColor() { return coverColor; }
    public String getStreamUrl() { return streamUrl; }
    public String getCoverUrl() { return coverUrl; }

    public void setViewerCount(int viewerCount) { this.viewerCount = viewerCount; }
}
