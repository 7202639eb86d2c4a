/*
 * Constants that schema fields are marked with; only their names are declared.
 */
package app.codec;

/** Field labels of the schema: a required, b optional, c repeated. */
public enum FieldLabel {
    a,
    b,
    c
}
