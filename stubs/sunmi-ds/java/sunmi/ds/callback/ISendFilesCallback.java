// Stand-in for the SUNMI second-screen SDK (sunmi.ds): progress and outcome of sending several files.
package sunmi.ds.callback;

public interface ISendFilesCallback {
    void onAllSendSuccess(long taskId);

    void onSendSuccess(String path, long taskId);

    void onSendFaile(int errCode, String errMsg);

    void onSendFileFaile(String path, int errCode, String errMsg);

    void onSendProcess(String path, long total, long sent);
}
