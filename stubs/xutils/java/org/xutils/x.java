// Stand-in for xUtils 3 (not served): its entry point; only the http part is used.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static final class Ext {
        private Ext() {
        }

        /** Nothing here needs the application: requests go through OkHttp. */
        public static void init(Application application) {
        }
    }
}
