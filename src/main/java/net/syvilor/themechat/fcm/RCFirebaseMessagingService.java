/*
 * Turns incoming Firebase data messages into app events posted on EventDispatcher, chosen by the
 * "pushType" value: connect, chat, image, disconnect, typing, audio or video. Any other type posts
 * nothing, and messages without a pushType key are ignored. Before the type is dispatched,
 * notifyNewPartner may raise a system notification for a connect push.
 */
package net.syvilor.themechat.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.mugcat.common.AppLifecycle;
import net.mugcat.common.event.ChatEvent;
import net.mugcat.common.event.ConnectEvent;
import net.mugcat.common.event.DisconnectEvent;
import net.mugcat.common.event.EventDispatcher;
import net.mugcat.common.event.MediaEvent;
import net.mugcat.common.event.TypingEvent;
import net.mugcat.common.model.ChatMessage;
import net.syvilor.themechat.R;
import net.syvilor.themechat.RCApplication;
import net.syvilor.themechat.notification.ChatNotifier;

public class RCFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    	
        Map<String, String> push = remoteMessage.getData();
        if (push.size() > 0 && push.containsKey("pushType")){

            final String pushType = push.get("pushType");
            // Runs for every pushType before the dispatch, but acts only on "connect".
            notifyNewPartner(pushType);
            
            if (pushType.equals("connect")){
            		String opVersionCode = push.get("opVersionCode");
            		// A missing opVersionCode becomes 0. For example, "12" gives a versionCode of
            		// 12.
            		int versionCode = opVersionCode != null ? Integer.parseInt(opVersionCode) : 0;
            		EventDispatcher.post(
            					new ConnectEvent(push.get("meToken"), versionCode
            			)
            	);
            } else if (pushType.equals("chat")){
                try {
                    // The "message" value is passed on unchanged. Any exception thrown while
                    // building or posting the chat event is logged here.
                    EventDispatcher.post(new ChatEvent(push.get("meToken"), push.get("message")));
                } catch (Exception e) {
                    Log.e("RCFirebaseMessagingService", "chat push dropped", e);
                }
            } else if (pushType.equals("image")){
                // The media pushes share MediaEvent. They differ only in the message type and in
                // the key holding the URL: imageUrl, audioUrl, or videoUrl together with
                // thumbnailUrl for video.
                EventDispatcher.post(
            			new MediaEvent(
    										push.get("meToken"),
    										ChatMessage.MessageType.YouImage,
    										push.get("imageUrl")
    						)
    	        			);
            } else if (pushType.equals("disconnect")){
                    EventDispatcher.post(new DisconnectEvent(push.get("meToken")));
            } else if (pushType.equals("typing")){
                // Typing events carry no fields, not even the sender token.
                EventDispatcher.post(new TypingEvent());
            } else if (pushType.equals("audio")) {
            	EventDispatcher.post(
    								new MediaEvent(	
    										push.get("meToken"),
    										ChatMessage.MessageType.YouVoice,
    										push.get("audioUrl")
    							)
    					);
            } else if (pushType.equals("video")) {
            	EventDispatcher.post(
    								new MediaEvent(	
    										push.get("meToken"),
    										ChatMessage.MessageType.YouVideo,
    										push.get("videoUrl"),
    										push.get("thumbnailUrl")
    							)
    					);
            }
        }
    }

    /**
     * Shows the "new partner" notification only for a connect push that arrives while the app is
     * not in the foreground. In the foreground, the ConnectEvent alone reports it.
     */
    public void notifyNewPartner(String pushType){
        if (RCApplication.getInstance().getAppState() != AppLifecycle.AppState.APP_ON_FG && pushType.equals("connect")){
            ChatNotifier.showNotification(getString(R.string.chat_with_new_partner));
        }
    }
}
