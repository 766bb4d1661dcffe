/*
 * Holds only the token that a disconnect push names.
 */
package net.mugcat.common.event;

public class DisconnectEvent {
    public final String token;

    public DisconnectEvent(String token) {
        this.token = token;
    }
}
