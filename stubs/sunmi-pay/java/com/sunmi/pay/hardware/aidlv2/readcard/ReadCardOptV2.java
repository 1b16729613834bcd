// Stand-in for the SUNMI pay SDK (com.sunmi.pay.hardware): the card reader, simulated in process with
// MIFARE Classic 1K cards (64 blocks of 16 bytes; every sector's key A and key B start as FFFFFFFFFFFF).
// A test puts a card on the reader with presentCard(uuid): a card search under way then finds it.
// Cards keep what is written to them, by uuid. Search callbacks come on the main thread.
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.sunmi.pay.hardware.aidl.AidlConstants;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReadCardOptV2 {
    private static final int ERR_TIMEOUT = -1;
    private static final int ERR_CARD_TYPE = -2;
    private static final int ERR_NO_CARD = -3;
    private static final int ERR_AUTH = -4;
    private static final int ERR_NOT_AUTHENTICATED = -5;
    private static final int ERR_DATA = -6;
    private static final int BLOCKS = 64;
    private static final Map<String, byte[][]> cards = new ConcurrentHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private CheckCardCallbackV2 searching;
    private Runnable timeout;
    private String present;
    private int authenticatedSector = -1;

    /** Puts the card with this uuid on the reader (a blank one the first time); a search under way finds it. */
    public synchronized void presentCard(final String uuid) {
        if (!cards.containsKey(uuid)) cards.put(uuid, blankCard());
        present = uuid;
        authenticatedSector = -1;
        final CheckCardCallbackV2 callback = searching;
        if (callback == null) return;
        stopSearch();
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.findRFCard(uuid);
                } catch (RemoteException ignored) {
                    // the app's own callback failed
                }
            }
        });
    }

    public synchronized void removeCard() {
        present = null;
        authenticatedSector = -1;
    }

    public synchronized void checkCard(int cardType, final CheckCardCallbackV2 callback, final int timeoutSeconds)
            throws RemoteException {
        stopSearch();
        if ((cardType & AidlConstants.CardType.MIFARE.getValue()) == 0) {
            callback.onError(ERR_CARD_TYPE, "only MIFARE cards are read");
            return;
        }
        searching = callback;
        if (present != null) {
            presentCard(present);
            return;
        }
        timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (ReadCardOptV2.this) {
                    if (searching != callback) return;
                    stopSearch();
                }
                try {
                    callback.onError(ERR_TIMEOUT, "no card within " + timeoutSeconds + " s");
                } catch (RemoteException ignored) {
                    // the app's own callback failed
                }
            }
        };
        main.postDelayed(timeout, timeoutSeconds * 1000L);
    }

    public synchronized void cancelCheckCard() throws RemoteException {
        stopSearch();
    }

    private void stopSearch() {
        if (timeout != null) main.removeCallbacks(timeout);
        timeout = null;
        searching = null;
    }

    /** keyType 0 = key A, 1 = key B; 0 when key opens the sector of block. */
    public synchronized int mifareAuth(int keyType, int block, byte[] key) throws RemoteException {
        byte[][] card = present == null ? null : cards.get(present);
        if (card == null) return ERR_NO_CARD;
        if (block < 0 || block >= BLOCKS || key == null || key.length != 6) return ERR_DATA;
        byte[] trailer = card[block / 4 * 4 + 3];
        int from = keyType == 0 ? 0 : 10;
        if (!Arrays.equals(key, Arrays.copyOfRange(trailer, from, from + 6))) {
            authenticatedSector = -1;
            return ERR_AUTH;
        }
        authenticatedSector = block / 4;
        return 0;
    }

    /** Writes up to 16 bytes (the rest of the block is zeroed); 0 when written. */
    public synchronized int mifareWriteBlock(int block, byte[] data) throws RemoteException {
        byte[][] card = present == null ? null : cards.get(present);
        if (card == null) return ERR_NO_CARD;
        if (block < 0 || block >= BLOCKS || block / 4 != authenticatedSector) return ERR_NOT_AUTHENTICATED;
        if (data == null || data.length > 16) return ERR_DATA;
        card[block] = Arrays.copyOf(data, 16);
        return 0;
    }

    /** Copies the block into out; answers the number of bytes read (16). */
    public synchronized int mifareReadBlock(int block, byte[] out) throws RemoteException {
        byte[][] card = present == null ? null : cards.get(present);
        if (card == null) return ERR_NO_CARD;
        if (block < 0 || block >= BLOCKS || block / 4 != authenticatedSector) return ERR_NOT_AUTHENTICATED;
        if (out == null || out.length < 16) return ERR_DATA;
        System.arraycopy(card[block], 0, out, 0, 16);
        return 16;
    }

    private static byte[][] blankCard() {
        byte[][] card = new byte[BLOCKS][16];
        for (int trailer = 3; trailer < BLOCKS; trailer += 4) {
            Arrays.fill(card[trailer], 0, 6, (byte) 0xFF);
            Arrays.fill(card[trailer], 10, 16, (byte) 0xFF);
        }
        return card;
    }
}
