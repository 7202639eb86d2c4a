package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

public class DeviceConfig extends BaseModel<DeviceConfig.DeviceInfo> {
    public static class DeviceInfo {
        @NameAlias("")
        public String name;
        @NameAlias("")
        public String description;
        @NameAlias("")
        public String url;
    }

    public DeviceConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new DeviceInfo();
    }
}
