package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

import java.util.List;
import java.util.Map;

public class SettingsConfig extends BaseModel<SettingsConfig.Settings> {
    public static class Flag {
        @NameAlias("")
        public String name;
        @NameAlias("")
        public boolean enabled;
    }

    public static class Details {
        @NameAlias("")
        public String name;
        @NameAlias("")
        public String path;
        @NameAlias("")
        public String url;
        @NameAlias("")
        public String token;
        @NameAlias("")
        public String method;
        @NameAlias("")
        public int timeout;
        @NameAlias("")
        public Map<String, String> headers;
    }

    public static class Endpoints {
        @NameAlias("")
        public String host;
        @NameAlias("")
        public String config;
        @NameAlias("")
        public String ads;
        @NameAlias("")
        public String analytics;
        @NameAlias("")
        public String logs;
        @NameAlias("")
        public String cdn;
        @NameAlias("")
        public String region;
        @NameAlias("")
        public String zone;
        @NameAlias("")
        public String scheme;
        @NameAlias("")
        public int port;
        @NameAlias("")
        public String proxy;
        @NameAlias("")
        public int maxRetries;
        @NameAlias("")
        public int priority;
        @NameAlias("")
        public int ttl;
    }

    public static class Settings {
        @NameAlias("")
        public String version;
        @NameAlias("")
        public String host;
        @NameAlias("")
        public String mode;
        @NameAlias("")
        public boolean enabled;
        @NameAlias("")
        public boolean verbose;
        @NameAlias("")
        public boolean debug;
        @NameAlias("")
        public int timeout;
        @NameAlias("")
        public int retries;
        @NameAlias("")
        public List<String> excludes;
        @NameAlias("")
        public List<String> tags;
        @NameAlias("")
        public Endpoints endpoints;
        @NameAlias("")
        public Flag flag;
        @NameAlias("")
        public Details details;

        public Settings() {
            this.version = XorCipher.xorDecodeToString(new byte[]{}, "");
            this.endpoints = new Endpoints();
            this.details = new Details();
        }
    }

    public static String defaultValue = XorCipher.xorDecodeToString(new byte[]{}, "");

    public SettingsConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new Settings();
    }
}
