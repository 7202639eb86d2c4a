package app.device;

// 上报器：事件队列接口加上会话开始与停止
public interface Tracker extends EventQueueApi {
    void stop();
    void startSession();
}
