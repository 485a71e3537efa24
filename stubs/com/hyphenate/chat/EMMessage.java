package com.hyphenate.chat;

/**
 * Stand-in for the chat service SDK's message: a text from one account to another.
 */
public class EMMessage {
    private final String from;
    private final String to;
    private final String text;

    public EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }
}
