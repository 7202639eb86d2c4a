package billing;

import app.meta.NameAlias;
import app.storage.BaseEntity;

public class MediaInfo extends BaseEntity {
    @NameAlias("")
    public MediaUrl mediaUrl;

    // Static nested class to represent the mediaUrl object
    public static class MediaUrl {
        @NameAlias("")
        public String value;
    }
}
