// Stand-in for the qdd keyboard utilities (com.qdd.cmm.keyboardutils): called when the text typed on a
// KeyboardViewText changes; override invoke().
package com.qdd.cmm.keyboardutils;

public class Cback {
    public void invoke() {
    }
}
