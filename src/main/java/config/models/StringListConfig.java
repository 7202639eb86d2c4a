package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

import java.util.List;

public class StringListConfig extends BaseModel<StringListConfig.StringListHolder> {
    public static class StringListHolder {
        @NameAlias("")
        public List<String> values;
    }

    public StringListConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new StringListHolder();
    }
}
