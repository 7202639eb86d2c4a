package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

public class AppInfoConfig extends BaseModel<AppInfoConfig.AppInfo> {
    public static class AppInfo {
        @NameAlias("")
        public String name;
        @NameAlias("")
        public String bundle;
        @NameAlias("")
        public String source;
        @NameAlias("")
        public String version;

        public AppInfo() {
        }
    }

    public AppInfoConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new AppInfo();
    }
}
