// Stand-in for the SUNMI second-screen SDK (sunmi.ds): progress and outcome of sending one file.
package sunmi.ds.callback;

public interface ISendCallback {
    void onSendSuccess(long taskId);

    void onSendFail(int errCode, String errMsg);

    void onSendProcess(long total, long sent);
}
