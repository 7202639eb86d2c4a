package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

public class PlacementConfig extends BaseModel<PlacementConfig.PlacementItem> {
    public static class PlacementItem {
        @NameAlias("")
        public String text;
        @NameAlias("")
        public int count;
    }

    public PlacementConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new PlacementItem();
    }
}
