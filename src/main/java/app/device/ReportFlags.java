package app.device;

// 上报开关：TrackerFacade.setLogEnabled 写入，ReportPayload 读取
public class ReportFlags {
    public static boolean enabled = false;
}
