/*
 * Models a list of Bounds, each an int min and max, as a BaseModel payload; nothing here checks
 * that min does not exceed max.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

import java.util.List;

public class Groups extends BaseModel<Groups.RangeList> {

    public static class RangeList {

        @NameAlias("")
        public List<Bounds> ranges;

    }

    public static class Bounds {
        @NameAlias("")
        public int min;

        @NameAlias("")
        public int max;
    }

}
