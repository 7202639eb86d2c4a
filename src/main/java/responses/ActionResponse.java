/*
 * Nested mutable classes mirror the JSON shape: payload holds a name and a detail whose content
 * stays an untyped Object.
 */
package responses;

import app.meta.NameAlias;

/** A game server notification on the legacy path: a grant for the game (type 1) or an order's acknowledgement (type 3). */
public class ActionResponse {
    @NameAlias("")
    public int type;

    @NameAlias("")
    public long id;

    @NameAlias("")
    public Payload payload;

    public static class Payload {
        @NameAlias("")
        public String name;

        @NameAlias("")
        public Detail detail;
    }

    public static class Detail {
        @NameAlias("")
        public Object content;
    }
}
