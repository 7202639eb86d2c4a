package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

import java.util.List;

public class Groups extends BaseModel<Groups.Collection2> {

    public static class Collection2 {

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
