// Stand-in for the MiniPOS device SDK (com.minipos.device): its set-up; the simulated devices need none.
package com.minipos.device;

import android.content.Context;

public class SDK {
    public static void init(Context context) {
    }
}
