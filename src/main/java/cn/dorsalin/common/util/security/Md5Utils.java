/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the digest through StringUtil.
 */
package cn.dorsalin.common.util.security;

import cn.dorsalin.common.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String getMd5(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The MD5 digest is always 16 bytes, so the hex result is always 32 characters long. A
			// null src throws here.
			return StringUtil.bytesToHexString(md.digest(src.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Wraps the checked exception so callers do not need a throws clause.
			throw new IllegalStateException(e);
		}
	}
}
