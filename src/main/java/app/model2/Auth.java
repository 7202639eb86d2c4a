/*
 * Wraps a single token string as the Credentials payload of a BaseModel.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

public class Auth extends BaseModel<Auth.Credentials> {

    public static class Credentials {
        @NameAlias("")
        public String token;
    }

}
