/*
 * Maps each field type name to a protobuf wire type code, one of 0, 1, 2 or 5.
 */
package app.codec;

/** Protobuf wire types of the schema's field types; a type the enum does not know is a nested message. */
public enum WireType {
    b(0),
    c(0),
    d(0),
    e(1),
    f(2),
    g(2),
    h(5);

    private final int code;

    WireType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear search by exact constant name; an unknown name gives g, whose code is 2, the
     * length-delimited type.
     */
    public static WireType fromName(String name) {
        for (WireType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return g;
    }
}
