/*
 * Holds a chat message's text and the token it came with; both fields are final.
 */
package net.mugcat.common.event;

public class ChatEvent {
    public final String token;
    public final String message;

    public ChatEvent(String token, String message) {
        this.token = token;
        this.message = message;
    }
}
