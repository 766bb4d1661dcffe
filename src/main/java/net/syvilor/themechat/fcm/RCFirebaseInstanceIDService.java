/*
 * Fetches the current Firebase token whenever it is refreshed and sends it through
 * LocalBroadcastManager as "action.registration.complete" with extra "FCM_TOKEN", reaching only
 * receivers inside this app.
 */
package net.syvilor.themechat.fcm;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class RCFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String fcmToken = FirebaseInstanceId.getInstance().getToken();

        // Send Broadcast
        Intent registrationComplete = new Intent("action.registration.complete");
        registrationComplete.putExtra("FCM_TOKEN", fcmToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

}
