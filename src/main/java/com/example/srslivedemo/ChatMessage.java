/*
 * Holds one chat entry, made of sender name, text and two flags that ChatAdapter reads to choose
 * colours; the three-argument constructor always creates a non-system message.
 */
package com.example.srslivedemo;

public class ChatMessage {
    private String userName;
    private String content;
    private boolean isStreamer;
    /**
     * When true, ChatAdapter shows only the content in cyan and does not use the user name.
     */
    private boolean isSystem;

    public ChatMessage(String userName, String content, boolean isStreamer) {
        this(userName, content, isStreamer, false);
    }

    public ChatMessage(String userName, String content, boolean isStreamer, boolean isSystem) {
        this.userName = userName;
        this.content = content;
        this.isStreamer = isStreamer;
        this.isSystem = isSystem;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public boolean isStreamer() {
        return isStreamer;
    }

    public boolean isSystem() {
        return isSystem;
    }
}
