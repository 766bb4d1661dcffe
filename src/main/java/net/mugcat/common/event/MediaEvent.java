/*
 * Holds a media push: its token, the kind of media and the media URL. Only the four-argument
 * constructor sets a thumbnail URL; the other leaves it null.
 */
package net.mugcat.common.event;

import net.mugcat.common.model.ChatMessage;

public class MediaEvent {
    public final String token;
    public final ChatMessage.MessageType type;
    public final String url;
    public final String thumbnailUrl;

    public MediaEvent(String token, ChatMessage.MessageType type, String url) {
        // Image and voice pushes arrive with no thumbnail, so thumbnailUrl stays null for them.
        this(token, type, url, null);
    }

    public MediaEvent(String token, ChatMessage.MessageType type, String url, String thumbnailUrl) {
        this.token = token;
        this.type = type;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }
}
