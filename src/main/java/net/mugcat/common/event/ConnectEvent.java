/*
 * Holds a connect push's token and version code; a push with no version code gives 0.
 */
package net.mugcat.common.event;

public class ConnectEvent {
    public final String token;
    public final int versionCode;

    public ConnectEvent(String token, int versionCode) {
        this.token = token;
        this.versionCode = versionCode;
    }
}
