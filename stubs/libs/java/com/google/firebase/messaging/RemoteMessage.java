// Plain stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): push delivery needs
// Google's servers, so it is not rebuilt. A message is just its data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data != null ? data : Collections.<String, String>emptyMap()));
    }

    public Map<String, String> getData() {
        return data;
    }
}
