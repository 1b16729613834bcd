/*
 * Stand-in for the back end's push server (SIGNALR_URL, which can't be had): the "PushConnection"
 * persistent connection (Persistent) that the app's takeout listener (query StoreID=..&Type=WAIMAI) and
 * WeChat order listener (StoreID=..&Type=wx) keep open. On connect a client gets "STATUS_CONN_SUCC";
 * then, each time a new takeout order is added to the web stand-in (a test's or a try's own call,
 * POST /_test/takeout/add, see Takeout), every connection of that order's store gets
 * {"Action":"NewOrder","StoreID":..}, on which the app fetches its new orders. What a client sends is
 * not read. Mount with Push.mount(server): /PushConnection.
 */
package standin.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

public class Push extends Persistent {

    public static Push mount(HttpServer server) {
        Push push = new Push();
        push.mountAt(server, "/PushConnection");
        Takeout.newOrderListeners.add(push::newOrder);
        return push;
    }

    @Override
    protected void onReceived(Conn conn, String data) {
    }

    /** Tells the store's connections of a new order. */
    void newOrder(String storeId) {
        JSONObject message = new JSONObject(true);
        message.put("Action", "NewOrder");
        message.put("StoreID", storeId);
        for (Conn c : connections()) {
            if (storeId != null && storeId.trim().equals(c.get("storeid"))) send(c, message.toJSONString());
        }
    }
}
