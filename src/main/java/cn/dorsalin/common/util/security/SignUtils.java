/*
 * Builds MD5 request signatures by joining values in sorted key order, adding a shared key at the
 * end and hashing the result with Md5Utils.getMd5. signCheck recomputes the JSON form and compares
 * it with the signature the caller supplies.
 */
package cn.dorsalin.common.util.security;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {

	/**
	 * 生成签名
	 * 
	 * 按字段名的ASCII码表顺序由小至大排序，跳过空值以及token、sign字段，将各字段值依次拼接成一个字符串，
	 * 在末尾拼接签名密钥signKey，最后取MD5值，即为签名。
	 * 
	 * @param jo
	 *            签名JSON对象
	 * @param signKey
	 *            签名密钥
	 * @return String 生成的签名
	 */
	public static String sign(JSONObject jo, String signKey) {

		 List<String> keys = new ArrayList<String>(jo.keySet());

		 // Natural String order, which matches ASCII order for ASCII keys. For example, {b:"2",
		 // a:"1", sign:"x", c:""} gives signStr "12" and hashes "12" + signKey.
		 Collections.sort(keys);

		 String signStr = "";

		 for (String k : keys) {
			 // getString returns non-string values in text form, so they still take part in the
			 // signature.
			 String v = jo.getString(k);
			 if (v != null && !v.isEmpty()) {
				 if (!"token".equals(k) && !"sign".equals(k)) {
					 signStr += v;
				 }
			 }
		 }

		 return Md5Utils.getMd5(signStr + signKey);
	}

	/**
	 * 生成签名
	 * 
	 * 将参数串拼接上签名密钥signKey后取MD5值
	 * 
	 * @param param
	 * @param signKey
	 * @return
	 */
	public static String sign(String param, String signKey) {
		// No sorting or filtering is done: param is hashed exactly as given.
		return Md5Utils.getMd5(param + signKey);
	}

	/**
	 * 生成签名（重载）
	 * 
	 * 对一个map的key进行ASCII码排序，跳过空值以及token、sign字段，拼接各值及签名密钥后生成签名
	 * 
	 * @param param
	 * @param signKey
	 * @return
	 */
	public static String sign(Map<String, String> param, String signKey) {

		List<String> keys = new ArrayList<String>(param.keySet());

		Collections.sort(keys);

		String signStr = "";

		for (String k : keys) {
			String v = param.get(k);
			if (v != null && !v.isEmpty()) {
				if (!"token".equals(k) && !"sign".equals(k)) {
					signStr += v;
				}
			}
		}
		return Md5Utils.getMd5(signStr + signKey);
	}

	/**
	 * 验证签名
	 * 
	 * 用相同的签名算法生成签名，与请求参数中的sign参数进行比较，若一致则通过签名验证<br>
	 * 签名不合法则抛出错误码为990004的RuntimeException<br>
	 * 
	 * @param param
	 * @param signKey
	 * @param sign
	 */
	public static void signCheck(JSONObject param, String signKey, String sign) {
		// The recomputation skips any sign or token entry, so param may still carry them. A
		// mismatch throws a RuntimeException with message 990004.
		if (!sign.equals(sign(param, signKey)))
			throw new RuntimeException("990004");
	}
}
