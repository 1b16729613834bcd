/*
 * Converts between byte arrays and lowercase hex text, two characters per byte. Both directions
 * return null for null or empty input instead of an empty value.
 */
package cn.dorsalin.common.util;

/**
 * 十六进制字符串与字节数组的互转
 */
public class StringUtil {

	public static String bytesToHexString(byte[] src) {
		if (src == null || src.length <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length * 2);
		for (byte b : src) {
			// The mask turns a negative byte into 0–255, so 0xFA gives "fa" and not "fffffffa". A
			// value below 16 gives one digit, which the next step pads with a leading '0'.
			String hv = Integer.toHexString(b & 0xFF);
			if (hv.length() < 2) {
				sb.append('0');
			}
			sb.append(hv);
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.isEmpty()) {
			return null;
		}
		String hex = hexString.toUpperCase();
		// The length is rounded down, so an odd-length input loses its last character: "abc" gives
		// one byte, 0xAB.
		byte[] d = new byte[hex.length() / 2];
		for (int i = 0; i < d.length; i++) {
			d[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return d;
	}
}
