package com.norsadex.connect2mydoctorpatientbmh.Models;

/**
 * One chat message of SignalMessageAdapter: its text, and whether it came from the other side.
 */
public class SignalMessage {

    private final String messageText;
    private final String senderName;
    private final boolean remote;

    public SignalMessage(String messageText, String senderName, boolean remote) {
        this.messageText = messageText;
        this.senderName = senderName;
        this.remote = remote;
    }

    public String getMessageText() {
        return messageText;
    }

    public boolean isRemote() {
        return remote;
    }

    /** The sender's initial, shown in place of a profile picture. */
    public String nameLetter() {
        return senderName == null || senderName.isEmpty() ? "" : senderName.substring(0, 1).toUpperCase();
    }
}
