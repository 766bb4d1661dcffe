/*
 * Robolectric tests for the app's Firebase services. They check that the manifest starts
 * RCApplication and declares both Firebase services, and that each push type becomes its EventBus
 * event. They also check that a connect push notifies only in the background, and that starting
 * the instance ID service broadcasts the token locally. Pushes are string bundles fed directly to
 * onMessageReceived, and the test itself collects every bus event in order.
 */
package net.syvilor.themechat.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import net.mugcat.common.event.ChatEvent;
import net.mugcat.common.event.ConnectEvent;
import net.mugcat.common.event.DisconnectEvent;
import net.mugcat.common.event.MediaEvent;
import net.mugcat.common.event.TypingEvent;
import net.mugcat.common.model.ChatMessage;
import net.syvilor.themechat.R;
import net.syvilor.themechat.RCApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FcmServicesTest {

    /**
     * The application Robolectric builds from the manifest; the first test checks that it is
     * RCApplication's instance.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private RCFirebaseMessagingService service;

    @Before
    public void setUp() {
        // The default bus is static, so unregistering in tearDown keeps earlier test instances
        // from receiving later tests' events.
        EventBus.getDefault().register(this);
        service = Robolectric.setupService(RCFirebaseMessagingService.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object catches every event through EventBus's default event inheritance. The
     * default posting thread mode delivers inside post, so events are listed by the time push
     * returns.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * Takes keys and values in turn, so push("a", "1") gives {a=1}; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private void push(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
    }

    private void assertMedia(Object event, String token, ChatMessage.MessageType type, String url, String thumbnailUrl) {
        MediaEvent media = (MediaEvent) event;
        assertEquals(token, media.token);
        assertEquals(type, media.type);
        assertEquals(url, media.url);
        assertEquals(thumbnailUrl, media.thumbnailUrl);
    }

    @Test
    public void appStartsFromTheManifest() {
        assertSame(app, RCApplication.getInstance());
        for (String action : new String[] {"com.google.firebase.MESSAGING_EVENT", "com.google.firebase.INSTANCE_ID_EVENT"}) {
            // A non-null result means the manifest declares a service in this package for that
            // action.
            assertNotNull(app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0));
        }
    }

    @Test
    public void eachPushTypeGivesItsEventAndOthersAreDropped() {
        // Ten pushes are expected to give eight events: the unknown type (t8) and the push with no
        // pushType (t9) give none, and typing needs no token.
        push("pushType", "connect", "meToken", "t1", "opVersionCode", "7");
        // A connect with no opVersionCode is expected to give versionCode 0.
        push("pushType", "connect", "meToken", "t2");
        push("pushType", "chat", "meToken", "t3", "message", "hi");
        push("pushType", "image", "meToken", "t4", "imageUrl", "image");
        push("pushType", "audio", "meToken", "t5", "audioUrl", "audio");
        push("pushType", "video", "meToken", "t6", "videoUrl", "video", "thumbnailUrl", "thumb");
        push("pushType", "disconnect", "meToken", "t7");
        push("pushType", "typing");
        push("pushType", "unknown", "meToken", "t8");
        push("meToken", "t9");

        assertEquals(8, events.size());
        ConnectEvent connect = (ConnectEvent) events.get(0);
        assertEquals("t1", connect.token);
        assertEquals(7, connect.versionCode);
        assertEquals(0, ((ConnectEvent) events.get(1)).versionCode);
        ChatEvent chat = (ChatEvent) events.get(2);
        assertEquals("t3", chat.token);
        assertEquals("hi", chat.message);
        assertMedia(events.get(3), "t4", ChatMessage.MessageType.YouImage, "image", null);
        // An audio push maps to YouVoice.
        assertMedia(events.get(4), "t5", ChatMessage.MessageType.YouVoice, "audio", null);
        // Only the video push carries a thumbnail; the image and audio events keep null.
        assertMedia(events.get(5), "t6", ChatMessage.MessageType.YouVideo, "video", "thumb");
        assertEquals("t7", ((DisconnectEvent) events.get(6)).token);
        assertTrue(events.get(7) instanceof TypingEvent);
    }

    @Test
    public void connectNotifiesOnlyInTheBackground() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A chat push never notifies; only the connect below is expected to.
        push("pushType", "chat", "meToken", "t", "message", "hi");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // No activity has started, so the app is in the background and the connect posts the
        // chat_with_new_partner text.
        push("pushType", "connect", "meToken", "t");
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.chat_with_new_partner), notification.extras.getString(Notification.EXTRA_TEXT));

        // Clears the first notification so that the check below sees only what the next push
        // posts.
        manager.cancelAll();
        // setup() starts an activity and never stops it, so the started count stays above zero and
        // the app counts as foreground.
        Robolectric.buildActivity(Activity.class).setup();
        push("pushType", "connect", "meToken", "t");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void startingTheInstanceIdServiceBroadcastsTheToken() {
        List<String> tokens = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("FCM_TOKEN"));
            }
        }, new IntentFilter("action.registration.complete"));
        // One start command; the base service calls onTokenRefresh on each start, and that is what
        // leads to the broadcast.
        Robolectric.buildService(RCFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so it must be
        // idled before the list is read.
        ShadowLooper.idleMainLooper();
        // Expects exactly one broadcast, carrying the same token that the FirebaseInstanceId
        // singleton reports.
        assertEquals(List.of(FirebaseInstanceId.getInstance().getToken()), tokens);
    }
}
