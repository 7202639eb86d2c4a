/*
 * A one-constant enum whose name goes into the crash file's name and JSON.
 */
package reporting.data;

public enum RecordType {
    CrashShield
}
