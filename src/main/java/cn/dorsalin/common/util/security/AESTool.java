/*
 * Encrypts UTF-8 text with AES in CBC mode and returns the ciphertext as Base64. The class exposes
 * only the encrypt direction, and a private helper builds a new Cipher for each call.
 */
package cn.dorsalin.common.util.security;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding。密钥取 key 的前 16 个字节（不足补 0），向量与密钥相同；密文以 Base64 表示。
 */
public class AESTool {

	public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

	public static String encrypt(String content, String key) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
		return java.util.Base64.getEncoder().encodeToString(out);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// copyOf pads a short key with zero bytes and cuts a long one at 16 bytes, so the key is
		// always AES-128. The cut can fall inside a multi-byte UTF-8 character. The same 16 bytes
		// are also passed as the IV.
		byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
		return cipher;
	}
}
