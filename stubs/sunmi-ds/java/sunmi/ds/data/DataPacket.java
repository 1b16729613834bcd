// Stand-in for the SUNMI second-screen SDK (sunmi.ds): a message for the app of a package on the second
// screen, as made by com.sunmi.ds.data.UPacketFactory.
package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

public class DataPacket {
    private final String recipient;
    private final DSData data;
    private final ISendCallback callback;

    public DataPacket(String recipient, DSData data, ISendCallback callback) {
        this.recipient = recipient;
        this.data = data;
        this.callback = callback;
    }

    public String getRecipient() {
        return recipient;
    }

    public DSData getData() {
        return data;
    }

    public ISendCallback getCallback() {
        return callback;
    }
}
