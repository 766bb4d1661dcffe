package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the Firebase client's FirebaseInstanceId, which no registry serves at a version
 * that has d(). The token is this app instance's own id: made once, at random, and kept.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String d() {
        return token;
    }
}
