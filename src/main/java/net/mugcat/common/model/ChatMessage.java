/*
 * Gives only the message types that media events carry.
 */
package net.mugcat.common.model;

public class ChatMessage {

    public enum MessageType {
        YouImage, YouVoice, YouVideo
    }
}
