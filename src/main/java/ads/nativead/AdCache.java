/*
 * Keeps clicked requests in one static map guarded by the class lock. save adds or replaces an
 * entry under its request id, get scans for an entry matching type and placement, and remove drops
 * one by id.
 */
package ads.nativead;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory record of clicked ad requests, by request id, found again by ad type and placement.
 */
public class AdCache {
    /**
     * Insertion order means get returns the earliest saved entry for a type and placement; saving
     * again under an existing id replaces the entry but keeps its place in that order.
     */
    private static final Map<String, AdCacheEntry> entries = new LinkedHashMap<>();

    public static synchronized void save(String requestId, String type, String placementId) {
        entries.put(requestId, new AdCacheEntry(requestId, type, placementId));
    }

    public static synchronized AdCacheEntry get(String type, String placementId) {
        for (AdCacheEntry entry : entries.values()) {
            if (entry.type.equals(type) && entry.placementId.equals(placementId)) {
                return entry;
            }
        }
        // Returns null when no saved entry has both the type and the placement.
        return null;
    }

    public static synchronized void remove(String requestId) {
        entries.remove(requestId);
    }

    public static class AdCacheEntry {
        public final String requestId;
        final String type;
        final String placementId;

        AdCacheEntry(String requestId, String type, String placementId) {
            this.requestId = requestId;
            this.type = type;
            this.placementId = placementId;
        }
    }
}
