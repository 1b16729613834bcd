// Stand-in for SignalA (com.zsoft.signala): a client of a SignalR persistent connection over long polling.
// Start() negotiates, connects and then polls on a thread of its own; Send() posts a message; Stop() aborts.
// OnMessage, OnStateChanged, OnError and the SendCallback are called on the main thread, in order.
// A failed request ends the connection: OnError, then the state goes to Disconnected.
package com.zsoft.signala;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zsoft.signala.Transport.StateBase;
import com.zsoft.signala.Transport.longpolling.LongPollingTransport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Connection {
    private final String address;
    private final LongPollingTransport transport;
    private final Handler mainThread;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private StateBase current = new StateBase(ConnectionState.Disconnected);
    /** Marks the running Start(); a thread whose run is no longer the current one drops what it gets. */
    private Object run;
    private volatile String connectionId;
    private volatile String connectionToken;
    private volatile String messageId;
    private volatile String groupsToken;

    public Connection(String url, Context context, LongPollingTransport transport) {
        this.address = url.endsWith("/") ? url : url + "/";
        this.transport = transport;
        this.mainThread = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    public abstract void OnError(Exception exception);

    public abstract void OnMessage(String message);

    public abstract void OnStateChanged(StateBase oldState, StateBase newState);

    /** Null until negotiate has answered. */
    public String getConnectionId() {
        return connectionId;
    }

    public synchronized StateBase getCurrentState() {
        return current;
    }

    public synchronized void Start() {
        if (current.getState() != ConnectionState.Disconnected) return;
        final Object mine = new Object();
        run = mine;
        moveTo(ConnectionState.Connecting);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(mine);
            }
        }, "signala-longpolling");
        t.setDaemon(true);
        t.start();
    }

    public void Stop() {
        final String token;
        final String id;
        synchronized (this) {
            if (current.getState() == ConnectionState.Disconnected) return;
            run = null;
            token = connectionToken;
            id = connectionId;
            moveTo(ConnectionState.Disconnected);
        }
        if (token == null) return;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    transport.abort(address, token, id);
                } catch (IOException ignored) {
                    // the server drops the connection by itself once it stops polling
                }
            }
        });
    }

    public void Send(final CharSequence message, final SendCallback callback) {
        final Object mine;
        final String token;
        final String id;
        synchronized (this) {
            mine = run;
            token = connectionToken;
            id = connectionId;
            if (current.getState() != ConnectionState.Connected) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.OnError(new IllegalStateException("SignalA: not connected"));
                    }
                });
                return;
            }
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String answer = transport.send(address, token, id, message.toString());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.OnSent(message);
                        }
                    });
                    handle(answer, mine);
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.OnError(e);
                        }
                    });
                }
            }
        });
    }

    /** The connection's thread: negotiate, connect, then poll until stopped, disconnected or failed. */
    private void receive(Object mine) {
        try {
            JSONObject negotiated = new JSONObject(transport.negotiate(address));
            synchronized (this) {
                if (run != mine) return;
                connectionId = negotiated.getString("ConnectionId");
                connectionToken = negotiated.getString("ConnectionToken");
                messageId = null;
                groupsToken = null;
            }
            String answer = transport.receive(address, "connect", connectionToken, connectionId, null, null);
            synchronized (this) {
                if (run != mine) return;
                moveTo(ConnectionState.Connected);
            }
            boolean open = handle(answer, mine);
            while (open) {
                try {
                    answer = transport.receive(address, "poll", connectionToken, connectionId, messageId, groupsToken);
                } catch (SocketTimeoutException e) {
                    open = isRun(mine);
                    continue;
                }
                open = handle(answer, mine);
            }
            end(mine, null);
        } catch (Exception e) {
            end(mine, e);
        }
    }

    /** Hands on the messages of one answer; false once the connection should no longer poll. */
    private boolean handle(String answer, Object mine) throws JSONException {
        if (!isRun(mine)) return false;
        if (answer == null || answer.trim().isEmpty()) return true;
        JSONObject o = new JSONObject(answer);
        if (o.has("C")) messageId = o.getString("C");
        if (o.has("G")) groupsToken = o.getString("G");
        JSONArray messages = o.optJSONArray("M");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            Object m = messages.get(i);
            final String text = m instanceof String ? (String) m : String.valueOf(m);
            post(new Runnable() {
                @Override
                public void run() {
                    OnMessage(text);
                }
            });
        }
        return o.optInt("D") != 1 && isRun(mine);
    }

    private synchronized boolean isRun(Object mine) {
        return run == mine;
    }

    /** Ends the run of this thread, reporting the failure that ended it, if any. */
    private void end(Object mine, final Exception failure) {
        synchronized (this) {
            if (run != mine) return;
            run = null;
            if (failure != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        OnError(failure);
                    }
                });
            }
            moveTo(ConnectionState.Disconnected);
        }
    }

    /** Called holding the lock. */
    private void moveTo(ConnectionState state) {
        final StateBase old = current;
        final StateBase now = new StateBase(state);
        current = now;
        post(new Runnable() {
            @Override
            public void run() {
                OnStateChanged(old, now);
            }
        });
    }

    private void post(Runnable r) {
        mainThread.post(r);
    }
}
