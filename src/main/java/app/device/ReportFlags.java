/*
 * One public static flag, false until set, shared by all reporting code without synchronization.
 */
package app.device;

// Reporting switch: TrackerFacade.setLogEnabled writes it, ReportPayload reads it
public class ReportFlags {
    public static boolean enabled = false;
}
