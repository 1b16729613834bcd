/*
 * Decodes Base64 with the MIME decoder, so line breaks in the input do not cause a failure.
 */
package cn.dorsalin.common.util.security;

public class Base64 {

	/**
	 * 解码 Base64 文本，忽略其中的空白和换行
	 */
	public static byte[] decode(String src) {
		return java.util.Base64.getMimeDecoder().decode(src);
	}
}
