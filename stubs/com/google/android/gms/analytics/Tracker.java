// Stand-in for Google Analytics' Tracker (its implementation is not served): keeps what is set and the
// hits sent, in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sent = new ArrayList<>();

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        sent.add(merged);
    }

    /**
     * Google Analytics' Tracker has no such method. This returns the live list that send appends
     * to.
     */
    public List<Map<String, String>> getSentHits() {
        return sent;
    }
}
