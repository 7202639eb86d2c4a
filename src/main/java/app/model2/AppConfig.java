/*
 * Declares plain field holders for an app configuration. A Payload pairs a Layout with text, and a
 * Layout gathers a title, a Scale, string-keyed maps of Range, Label and Timing values, a Group of
 * key/value Pair lists and several untyped Object maps. The model is typed over
 * Preferences.Holder, not its own Payload. Label, Scale, Timing, Layout and Range are non-static
 * inner classes, so each instance needs an enclosing AppConfig, while Pair, Group and Payload
 * stand alone.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

import java.util.List;
import java.util.Map;

public class AppConfig extends BaseModel<Preferences.Holder> {

    public static class Pair {
        @NameAlias("")
        public String key;
        @NameAlias("")
        public String value;
    }

    public static class Group {
        @NameAlias("")
        public List<Pair> primary;

        @NameAlias("")
        public List<Pair> secondary;

    }

    public class Label {

        @NameAlias("")
        public int start;

        @NameAlias("")
        public int end;

        @NameAlias("")

        public String text;

    }

    public class Scale {

        @NameAlias("")
        public float ratio = 0.0f;

    }

    public class Timing {

        @NameAlias("")
        public int count;

        @NameAlias("")
        public long timeoutMs;

    }

    public class Layout {

        @NameAlias("")
        public String title;

        @NameAlias("")
        public Scale scale;

        /**
         * Maps set to null here and those left at the default both start null, so lookups need a
         * null check.
         */
        @NameAlias("")
        public Map<String, Map<String, String>> defaults = null;

        @NameAlias("")
        public Map<String, List<Range>> rules;

        @NameAlias("")
        public Map<String, Timing> tags;

        @NameAlias("")
        public Map<String, Object> extras;

        @NameAlias("")
        public Group source;

        @NameAlias("")
        public Map<String, List<Label>> slots;

        @NameAlias("")
        public Map<String, List<Range>> sections;

        @NameAlias("")
        public Map<String, List<Range>> groups;

        @NameAlias("")
        public Map<String, Object> meta = null;

        @NameAlias("")
        public Map<String, Object> overrides = null;

        @NameAlias("")
        public Map<String, Object> flags = null;

        @NameAlias("")
        public Map<String, Object> options = null;

    }

    public static class Payload {

        @NameAlias("")
        public Layout layout = null;

        @NameAlias("")
        public String text = null;

    }

    public class Range {

        @NameAlias("")
        public int from;

        @NameAlias("")
        public int to;

        @NameAlias("")

        public String title;

    }

}
