package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

public class TokenConfig extends BaseModel<TokenConfig.Token> {
    public static class Token {
        @NameAlias("")
        public String token;
    }

    public TokenConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new TokenConfig.Token();
    }
}
