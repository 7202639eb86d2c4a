package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

public class CreativeConfig extends BaseModel<CreativeConfig.Creative> {
    public static class Creative {
        @NameAlias("")
        public String title;
        @NameAlias("")
        public String subtitle;
        @NameAlias("")
        public String body;
        @NameAlias("")
        public String format;
        @NameAlias("")
        public float ratio;
        @NameAlias("")
        public int width;
        @NameAlias("")
        public int height;
        @NameAlias("")
        public Object payload;

        public Creative() {
        }
    }

    public CreativeConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new Creative();
    }
}
