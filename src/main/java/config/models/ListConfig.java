package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

import java.util.List;

public class ListConfig extends BaseModel<ListConfig.ListHolder> {
    public static class ListEntry {
        @NameAlias("")
        public String title;
        @NameAlias("")
        public String message;
        @NameAlias("")
        public int code;
    }

    public static class ListHolder {
        @NameAlias("")
        public List<ListEntry> items;
    }

    public ListConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{},
                "");
        data = new ListHolder();
    }
}
