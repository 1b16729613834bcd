// Stand-in for the SUNMI second-screen SDK (sunmi.ds): told when the second screen connects or drops.
package sunmi.ds.callback;

public interface IConnectionCallback {
    enum ConnState {
        CONNECTED
    }

    void onConnected(ConnState connState);

    void onDisConnect();
}
