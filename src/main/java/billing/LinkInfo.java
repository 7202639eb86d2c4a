package billing;

import app.meta.NameAlias;
import app.storage.BaseEntity;

public class LinkInfo extends BaseEntity {
    @NameAlias("")
    public LinkTarget target;

    // Static nested class to represent the target object
    public static class LinkTarget {
        @NameAlias("")
        public String title;

        @NameAlias("")
        public String url;

        @NameAlias("")
        public String label;
    }
}
