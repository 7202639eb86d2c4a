/*
 * Holds a notice payload: message and icon strings plus two int fields, kind and priority.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

public class Notice extends BaseModel<Notice.NoticeData> {

    public static class NoticeData {
        @NameAlias("")
        public String message;

        @NameAlias("")
        public String icon;

        @NameAlias("")
        public int kind;

        @NameAlias("")
        public int priority;
    }

}
