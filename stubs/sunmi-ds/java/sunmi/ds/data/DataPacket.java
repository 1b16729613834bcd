// Stand-in for the SUNMI second-screen SDK (sunmi.ds): a message for the second screen, as made by
// com.sunmi.ds.data.UPacketFactory, with the callback told when it is shown.
package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

public class DataPacket {
    private final DSData data;
    private final ISendCallback callback;

    public DataPacket(DSData data, ISendCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    public DSData getData() {
        return data;
    }

    public ISendCallback getCallback() {
        return callback;
    }
}
