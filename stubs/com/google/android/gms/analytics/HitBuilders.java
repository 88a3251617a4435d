// Stand-in for Google Analytics' HitBuilders (its implementation is not served), under the names the
// caller uses: builds the hit's parameter Map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        /** setCategory. */
        public EventBuilder a(String category) {
            params.put("&ec", category);
            return this;
        }

        /** setAction. */
        public EventBuilder b(String action) {
            params.put("&ea", action);
            return this;
        }

        /** build. */
        public Map<String, String> a() {
            return new HashMap<>(params);
        }
    }
}
