package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the Firebase client's FirebaseInstanceId: the real one needs Firebase set up and
 * Google Play services. The token is this app instance's own id: made once, at random, and kept.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        // Never null, unlike Firebase's getToken, which gives null before a token exists.
        return token;
    }
}
