// Stand-in for SignalA (com.zsoft.signala): the states a Connection passes through.
package com.zsoft.signala;

public enum ConnectionState {
    Disconnected,
    Connecting,
    Connected
}
