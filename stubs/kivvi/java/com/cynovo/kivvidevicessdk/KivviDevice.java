// Stand-in for the Cynovo/Kivvi device SDK (com.cynovo.kivvidevicessdk): the device's clock, second screen,
// card reader and printer, simulated in process. Set() gives an action its parameters, Action() runs it and
// answers 0 or an error code, GetString()/GetByteArray() read what it gave back ("result" describes it).
// The device's state lasts across KivviDevice objects: deviceTime(), shownQrCode() and printedLines() tell
// what it was sent. Cards: a test puts a MIFARE Classic card on the reader with presentCard(blocks) (keys
// A and B FFFFFFFFFFFF); a card search ("card.cmd.search", answered on the main thread) finds it, or ends
// with 35 after its timeout (seconds), or with 36 when Stop() is called.
package com.cynovo.kivvidevicessdk;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KivviDevice {
    private static final int OK = 0x00, CMD_ERROR = 0x11, PARAM_ERROR = 0x12, FAILED = 0x20;
    private static final int TIMEOUT = 0x23, CANCELED = 0x24;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static String deviceTime;
    private static String shownQrCode;
    private static final Map<Integer, byte[]> storedBitmaps = new HashMap<>();
    private static final List<String> printed = new ArrayList<>();
    private static byte[][] card;
    private static int authenticatedSector = -1;
    private static KivviDevice searching;
    private static KivviDeviceRespListener searchListener;
    private static Runnable searchTimeout;

    private final Map<String, Object> values = new HashMap<>();

    /** The device clock as last set, yyyy/MM/dd/HH/mm/ss, or null. */
    public static synchronized String deviceTime() {
        return deviceTime;
    }

    /** The text of the QR code on the second screen, or null while it shows something else. */
    public static synchronized String shownQrCode() {
        return shownQrCode;
    }

    /** The lines printed so far. */
    public static synchronized List<String> printedLines() {
        return new ArrayList<>(printed);
    }

    /** Puts a card with these blocks (block number -> up to 16 bytes) on the reader; a search finds it. */
    public static synchronized void presentCard(Map<Integer, byte[]> blocks) {
        card = new byte[64][16];
        for (int trailer = 3; trailer < 64; trailer += 4) {
            Arrays.fill(card[trailer], 0, 6, (byte) 0xFF);
            Arrays.fill(card[trailer], 10, 16, (byte) 0xFF);
        }
        for (Map.Entry<Integer, byte[]> b : blocks.entrySet()) card[b.getKey()] = Arrays.copyOf(b.getValue(), 16);
        authenticatedSector = -1;
        if (searching != null) endSearch(OK);
    }

    public static synchronized void removeCard() {
        card = null;
        authenticatedSector = -1;
    }

    public void Set(String key, String value) throws KvException {
        values.put(key, value);
    }

    public void Set(String key, int value) throws KvException {
        values.put(key, value);
    }

    public void Set(String key, byte[] value) throws KvException {
        values.put(key, value);
    }

    public String GetString(String key) throws KvException {
        return String.valueOf(get(key));
    }

    public byte[] GetByteArray(String key) throws KvException {
        Object v = get(key);
        if (!(v instanceof byte[])) throw new KvException("no byte array under " + key);
        return ((byte[]) v).clone();
    }

    /** Ends a card search under way (its listener gets 36). */
    public void Stop() throws KvException {
        synchronized (KivviDevice.class) {
            if (searching != null) endSearch(CANCELED);
        }
    }

    public int Action(String cmd) throws KvException {
        synchronized (KivviDevice.class) {
            int ret = run(cmd);
            if (ret == OK && !values.containsKey("result")) values.put("result", "OK");
            return ret;
        }
    }

    /** A card search answers 0 here and its end to the listener; any other action answers at once. */
    public int Action(String cmd, final KivviDeviceRespListener listener) throws KvException {
        if (!"card.cmd.search".equals(cmd)) {
            final int ret = Action(cmd);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(new KivviDeviceResp(ret));
                }
            });
            return ret;
        }
        synchronized (KivviDevice.class) {
            if (searching != null) return fail(0x21, "a card search is under way");
            int seconds = integer("timeout");
            searching = this;
            searchListener = listener;
            if (card != null) {
                endSearch(OK);
            } else {
                searchTimeout = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (KivviDevice.class) {
                            if (searchTimeout == this) endSearch(TIMEOUT);
                        }
                    }
                };
                main.postDelayed(searchTimeout, seconds * 1000L);
            }
            return OK;
        }
    }

    private int run(String cmd) throws KvException {
        values.remove("result");
        switch (cmd) {
            case "basic.cmd.time":
                if (!"SET".equals(values.get("operate"))) return fail(PARAM_ERROR, "operate must be SET");
                String time = string("datetime");
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.US);
                format.setLenient(false);
                try {
                    format.parse(time);
                } catch (ParseException e) {
                    return fail(PARAM_ERROR, "datetime is not yyyy/MM/dd/HH/mm/ss: " + time);
                }
                deviceTime = time;
                return OK;
            case "exscreen.cmd.qrcode":
                shownQrCode = new String(bytes("data"), Charset.forName("UTF-8"));
                return OK;
            case "storage.mpw.load_bitmap":
                byte[] bitmap = bytes("fileData");
                if (integer("dataLen") != bitmap.length) return fail(PARAM_ERROR, "dataLen is not the length of fileData");
                storedBitmaps.put(integer("index"), bitmap);
                return OK;
            case "exscreen.cmd.bitmap":
                integer("interval");
                for (int i = 0; i < integer("palyNum"); i++) {
                    if (!storedBitmaps.containsKey(i)) return fail(FAILED, "no bitmap stored at index " + i);
                }
                shownQrCode = null;
                return OK;
            case "card.cmd.mifare":
                return mifare();
            case "printer.cmd.paperout":
                return OK;
            case "printer.cmd.text":
                printed.add(string("data"));
                return OK;
            default:
                return fail(CMD_ERROR, "unknown command " + cmd);
        }
    }

    private int mifare() throws KvException {
        if (card == null) return fail(FAILED, "no card");
        int block = integer("block");
        if (block < 0 || block >= 64) return fail(PARAM_ERROR, "no block " + block);
        String operate = string("operate");
        if ("AUTH".equals(operate)) {
            int from = "KeyB".equals(string("authKeyType")) ? 10 : 0;
            byte[] key = bytes("authKey");
            if (!Arrays.equals(key, Arrays.copyOfRange(card[block / 4 * 4 + 3], from, from + 6))) {
                authenticatedSector = -1;
                return fail(FAILED, "wrong key");
            }
            authenticatedSector = block / 4;
            return OK;
        }
        if ("READ".equals(operate)) {
            if (block / 4 != authenticatedSector) return fail(FAILED, "sector not authenticated");
            values.put("data", card[block].clone());
            return OK;
        }
        return fail(PARAM_ERROR, "unknown operate " + operate);
    }

    /** Called holding the class lock. */
    private static void endSearch(int code) {
        final KivviDevice device = searching;
        final KivviDeviceRespListener listener = searchListener;
        if (searchTimeout != null) main.removeCallbacks(searchTimeout);
        searching = null;
        searchListener = null;
        searchTimeout = null;
        if (code == OK) {
            device.values.put("cardType", "NFC");
            device.values.put("nfcType", "M1");
            device.values.put("result", "OK");
        } else {
            device.values.put("result", code == TIMEOUT ? "no card found in time" : "search stopped");
        }
        final KivviDeviceResp resp = new KivviDeviceResp(code);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(resp);
            }
        });
    }

    private int fail(int code, String description) {
        values.put("result", description);
        return code;
    }

    private Object get(String key) throws KvException {
        Object v = values.get(key);
        if (v == null) throw new KvException("no value under " + key);
        return v;
    }

    private String string(String key) throws KvException {
        return String.valueOf(get(key));
    }

    private int integer(String key) throws KvException {
        Object v = get(key);
        if (!(v instanceof Integer)) throw new KvException(key + " is not a number");
        return (Integer) v;
    }

    private byte[] bytes(String key) throws KvException {
        Object v = get(key);
        if (!(v instanceof byte[])) throw new KvException(key + " is not a byte array");
        return (byte[]) v;
    }
}
