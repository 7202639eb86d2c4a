/*
 * Models a Catalog of Sections with an int count. Each Section holds Link entries (type, title,
 * url), an int rank and an AppConfig.Timing, which as an inner class needs an AppConfig instance
 * to build.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

import java.util.List;

public class Result extends BaseModel<Result.Catalog> {

    public static class Catalog {

        @NameAlias("")
        public List<Section> sections;

        @NameAlias("")
        public int count;

    }

    public static class Section {

        @NameAlias("")
        public List<Link> entries;

        @NameAlias("")
        public AppConfig.Timing link;

        @NameAlias("")
        public int rank;

    }

    public static class Link {

        @NameAlias("")
        public String type;

        @NameAlias("")
        public String title;

        @NameAlias("")
        public String url;

    }

}
