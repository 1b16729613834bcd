// Stand-in for SignalA (com.zsoft.signala): told on the main thread whether Connection.Send reached the server.
package com.zsoft.signala;

public interface SendCallback {
    void OnSent(CharSequence message);

    void OnError(Exception exception);
}
