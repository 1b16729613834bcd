// Stand-in for the SUNMI pay SDK (com.sunmi.pay.hardware): constants of the card reader.
package com.sunmi.pay.hardware.aidl;

public class AidlConstants {
    /** Kinds of card a search looks for; values are bits, so kinds can be or-ed together. */
    public enum CardType {
        MIFARE(1 << 2);

        private final int value;

        CardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
