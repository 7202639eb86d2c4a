package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

import java.util.List;

public class IntListConfig extends BaseModel<IntListConfig.IntListHolder> {
    public static class IntListHolder {
        @NameAlias("")
        public List<Integer> values;
    }

    public IntListConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new IntListHolder();
    }
}
