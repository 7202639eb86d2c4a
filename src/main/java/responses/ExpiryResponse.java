/*
 * Each entry pairs a string key with a long expiry, kept in the order the list gives.
 */
package responses;

import java.util.List;

import app.meta.NameAlias;

/** A game server notification on the legacy path: owned entries with their expiry (epoch ms). */
public class ExpiryResponse {
    @NameAlias("")
    public List<ExpiryEntry> entries;

    public static class ExpiryEntry {
        @NameAlias("")
        public String key;

        @NameAlias("")
        public long expiresAt;
    }
}
