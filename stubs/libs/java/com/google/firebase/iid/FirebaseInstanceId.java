// Plain stand-in for Firebase Instance ID (com.google.firebase.iid): no served release pairs
// getToken() with a matching messaging library, and real tokens need Google's servers and a
// project configuration the app lacks. The token is a random id kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
