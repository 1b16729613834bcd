// Stand-in for the SUNMI second-screen SDK (sunmi.ds): whether the second screen still holds a file.
package sunmi.ds.callback;

public interface ICheckFileCallback {
    void onResult(boolean isExist);

    void onCheckFail();
}
