/*
 * Models a Profile as a flat bag of identity, geometry, text and flag fields, plus nested Options,
 * Endpoint, AppConfig.Layout and Preferences.Settings values and several untyped Object slots.
 * Endpoint and Options are static and stand alone, but a Layout instance needs an enclosing
 * AppConfig. Callers of the Object fields must check the types themselves.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

import java.util.Map;

public class Profiles extends BaseModel<Profiles.Profile> {

    public static class Profile {

        @NameAlias("")
        public String name;

        @NameAlias("")
        public String code;

        @NameAlias("")
        public int version;

        @NameAlias("")
        public String region;

        @NameAlias("")
        public int level;

        @NameAlias("")
        public String kind;

        @NameAlias("")
        public String label;

        @NameAlias("")
        public String note;

        @NameAlias("")
        public boolean active;

        @NameAlias("")
        public int depth;

        @NameAlias("")
        public int width;

        @NameAlias("")
        public int height;

        @NameAlias("")
        public int top;

        @NameAlias("")
        public int left;

        @NameAlias("")
        public String title;

        @NameAlias("")
        public String subtitle;

        @NameAlias("")
        public String caption;

        @NameAlias("")
        public String footer;

        @NameAlias("")
        public Object meta;

        @NameAlias("")
        public float scale;

        @NameAlias("")
        public Object payload;

        /**
         * settings is an Options value, distinct from the Preferences.Settings type used by
         * override.
         */
        @NameAlias("")
        public Options settings;

        /**
         * range holds an Endpoint (host, path, port, retries), not a numeric span.
         */
        @NameAlias("")
        public Endpoint range;

        @NameAlias("")
        public Object extraData;

        @NameAlias("")
        public AppConfig.Layout frame;

        @NameAlias("")
        public Map<String, Object> extras;

        /**
         * override starts null; when set, Preferences.Settings.merge accepts it and treats its
         * MIN_VALUE limit, 0.0f scale and negative ratio as absent.
         */
        @NameAlias("")
        public Preferences.Settings override = null;

        /**
         * fallback starts null like override, so readers must handle its absence.
         */
        @NameAlias("")
        public String fallback = null;

    }

    public static class Endpoint {
        @NameAlias("")
        public String host;

        @NameAlias("")
        public String path;

        @NameAlias("")
        public int port;

        @NameAlias("")
        public int retries;
    }

    public static class Options {
        @NameAlias("")
        public boolean enabled;

        @NameAlias("")
        public String theme;

        @NameAlias("")
        public String locale;

        @NameAlias("")
        public String zone;

        @NameAlias("")
        public String format;

        @NameAlias("")
        public boolean autoRefresh;

        @NameAlias("")
        public boolean visible;

        @NameAlias("")
        public String variant;
    }

}
