// Stand-in for SignalA (com.zsoft.signala): a state of a Connection, as handed to OnStateChanged.
package com.zsoft.signala.Transport;

import com.zsoft.signala.ConnectionState;

public class StateBase {
    private final ConnectionState state;

    public StateBase(ConnectionState state) {
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }
}
