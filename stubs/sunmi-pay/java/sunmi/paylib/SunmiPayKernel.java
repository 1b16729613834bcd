// Stand-in for the SUNMI pay SDK (sunmi.paylib): the link to the pay service. initPaySDK connects at once
// (on the main thread, as a bound service would) and hands out the in-process card reader, ReadCardOptV2.
package sunmi.paylib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

public class SunmiPayKernel {
    private static final SunmiPayKernel INSTANCE = new SunmiPayKernel();

    public interface ConnectCallback {
        void onConnectPaySDK();

        void onDisconnectPaySDK();
    }

    /** The card reader; set while connected. */
    public ReadCardOptV2 mReadCardOptV2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ConnectCallback callback;

    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public void initPaySDK(Context context, final ConnectCallback callback) {
        this.callback = callback;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mReadCardOptV2 == null) mReadCardOptV2 = new ReadCardOptV2();
                callback.onConnectPaySDK();
            }
        });
    }

    public void destroyPaySDK() {
        final ConnectCallback c = callback;
        callback = null;
        mReadCardOptV2 = null;
        if (c == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                c.onDisconnectPaySDK();
            }
        });
    }
}
