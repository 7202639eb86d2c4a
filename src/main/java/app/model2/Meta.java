/*
 * Carries one int version as the Version payload of a BaseModel.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

public class Meta extends BaseModel<Meta.Version> {

    public static class Version {
        @NameAlias("")
        public int version;
    }

}
