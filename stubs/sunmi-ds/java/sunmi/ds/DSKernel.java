// Stand-in for the SUNMI second-screen SDK (sunmi.ds): the link to the customer-facing second screen,
// simulated in process. The screen is connected once init() has run; it keeps the files sent to it (by
// task id) and shows what the last data packet or command asks for: shownModel(), shownText() and
// shownFiles() tell what that is. A data packet is answered, to the receive callbacks, with what it shows.
// Callbacks come on the main thread.
package sunmi.ds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sunmi.ds.data.Data;
import com.sunmi.ds.data.DataModel;
import com.sunmi.ds.data.UPacketFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sunmi.ds.callback.ICheckFileCallback;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.callback.ISendFilesCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataPacket;

public class DSKernel {
    private static final String DISPLAY_PACKAGE = "sunmi.ds.display";
    private static final int ERR_NO_FILE = -1;
    private static final int ERR_NOT_CONNECTED = -2;

    /** Files held by the second screen: task id -> the text sent with them (may be null) and their paths. */
    private static final Map<Long, Sent> files = new ConcurrentHashMap<>();
    private static volatile DataModel shownModel;
    private static volatile String shownText;
    private static volatile List<String> shownFiles = Collections.emptyList();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IConnectionCallback> connCallbacks = new CopyOnWriteArrayList<>();
    private final List<IReceiveCallback> receiveCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    private static class Sent {
        final String text;
        final List<String> paths;

        Sent(String text, List<String> paths) {
            this.text = text;
            this.paths = paths;
        }
    }

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    /** The package of the app on the second screen that shows what is sent. */
    public static String getDSDPackageName() {
        return DISPLAY_PACKAGE;
    }

    /** What the second screen shows now, null before anything was shown. */
    public static DataModel shownModel() {
        return shownModel;
    }

    /** The text shown (the JSON sent with it, e.g. {"title","content"}), or null. */
    public static String shownText() {
        return shownText;
    }

    /** The paths of the files (images, QR code) shown. */
    public static List<String> shownFiles() {
        return shownFiles;
    }

    public void init(Context context, IConnectionCallback callback) {
        addConnCallback(callback);
        connected = true;
        checkConnection();
    }

    public void checkConnection() {
        for (final IConnectionCallback c : connCallbacks) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (connected) c.onConnected(IConnectionCallback.ConnState.CONNECTED);
                    else c.onDisConnect();
                }
            });
        }
    }

    public void addConnCallback(IConnectionCallback callback) {
        if (callback != null && !connCallbacks.contains(callback)) connCallbacks.add(callback);
    }

    public void removeConnCallback(IConnectionCallback callback) {
        connCallbacks.remove(callback);
    }

    public void addReceiveCallback(IReceiveCallback callback) {
        if (callback != null && !receiveCallbacks.contains(callback)) receiveCallbacks.add(callback);
    }

    public void removeReceiveCallback(IReceiveCallback callback) {
        receiveCallbacks.remove(callback);
    }

    /** Shows text: the packet's body is a Data of model TEXT or SINGLE_TEXT. */
    public void sendData(final DataPacket packet) {
        final ISendCallback callback = packet.getCallback();
        if (!connected) {
            fail(callback, ERR_NOT_CONNECTED, "second screen not connected");
            return;
        }
        Data body = new Gson().fromJson(packet.getData().data, Data.class);
        show(body.dataModel, body.data, Collections.<String>emptyList());
        final DSData answer = new DSData(packet.getData().taskId, UPacketFactory.createJson(body.dataModel, body.data));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSendSuccess(answer.taskId);
                for (IReceiveCallback r : receiveCallbacks) r.onReceiveData(answer);
            }
        });
    }

    /** Shows what json (a Data) asks for, with the text and files sent under taskId. */
    public long sendCMD(String recipient, String json, long taskId, ISendCallback callback) {
        Data cmd = new Gson().fromJson(json, Data.class);
        Sent sent = files.get(taskId);
        if (!connected || sent == null) {
            fail(callback, connected ? ERR_NO_FILE : ERR_NOT_CONNECTED, "no file sent under task " + taskId);
            return taskId;
        }
        show(cmd.dataModel, sent.text, sent.paths);
        succeed(callback, taskId, 0);
        return taskId;
    }

    public long sendFile(String recipient, String path, ISendCallback callback) {
        return sendFile(recipient, null, path, callback);
    }

    /** Sends one file with a text (JSON) to show with it; answers the task id it is kept under. */
    public long sendFile(String recipient, String json, String path, ISendCallback callback) {
        long taskId = UPacketFactory.nextTaskId();
        File file = new File(path == null ? "" : path);
        if (!connected || !file.isFile()) {
            fail(callback, connected ? ERR_NO_FILE : ERR_NOT_CONNECTED, "cannot send " + path);
            return taskId;
        }
        files.put(taskId, new Sent(json, Collections.singletonList(path)));
        succeed(callback, taskId, file.length());
        return taskId;
    }

    public long sendFiles(String recipient, String json, List<String> paths, final ISendFilesCallback callback) {
        final long taskId = UPacketFactory.nextTaskId();
        final List<String> sent = new ArrayList<>();
        for (final String path : paths) {
            final File file = new File(path);
            if (!connected || !file.isFile()) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSendFileFaile(path, ERR_NO_FILE, "cannot send " + path);
                        callback.onSendFaile(ERR_NO_FILE, "cannot send " + path);
                    }
                });
                return taskId;
            }
            sent.add(path);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSendProcess(path, file.length(), file.length());
                    callback.onSendSuccess(path, taskId);
                }
            });
        }
        files.put(taskId, new Sent(json, sent));
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onAllSendSuccess(taskId);
            }
        });
        return taskId;
    }

    public void checkFileExist(final long taskId, final ICheckFileCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connected) callback.onResult(files.containsKey(taskId));
                else callback.onCheckFail();
            }
        });
    }

    private static void show(DataModel model, String text, List<String> paths) {
        shownModel = model;
        shownText = text;
        shownFiles = Collections.unmodifiableList(new ArrayList<>(paths));
    }

    private void succeed(final ISendCallback callback, final long taskId, final long size) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSendProcess(size, size);
                callback.onSendSuccess(taskId);
            }
        });
    }

    private void fail(final ISendCallback callback, final int code, final String message) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSendFail(code, message);
            }
        });
    }
}
