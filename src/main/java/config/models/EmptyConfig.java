package config.models;

import core.BaseModel;
import app.crypto.XorCipher;

public class EmptyConfig extends BaseModel<EmptyConfig.EmptyHolder> {
    public static class EmptyHolder {}

    public EmptyConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new EmptyHolder();
    }
}
