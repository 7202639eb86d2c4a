/*
 * Carries a Body of an int rank plus a Preferences.Session, which as an inner class needs a
 * Preferences instance to construct.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

public class Envelope extends BaseModel<Envelope.Body> {

    public static class Body {

        @NameAlias("")
        public int rank;

        @NameAlias("")
        public Preferences.Session link;

    }

}
