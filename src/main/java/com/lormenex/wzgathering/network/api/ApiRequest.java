/*
 * Builds the signed, encrypted body for one gateway call. prepare records the URL and method,
 * refreshes the shared system parameters and signs. Signing encrypts the application pairs as JSON
 * under a random AES key and RSA-encrypts that key. Both results are merged with the system pairs,
 * sorted by name, and the concatenated names and values are signed with the RSA private key. The
 * final "sign=..." string plus the URL-encoded pairs is stored in signature, which RequestTask
 * POSTs.
 */
package com.lormenex.wzgathering.network.api;

import cn.dorsalin.common.util.security.AESTool;
import cn.dorsalin.common.util.security.RSATool;

import com.lormenex.wzgathering.EpaySDKHelper;
import com.lormenex.wzgathering.network.ApiParams;
import com.lormenex.wzgathering.utils.EpayppApiException;
import com.lormenex.wzgathering.utils.LogUtils;
import com.lormenex.wzgathering.utils.ParamMapUtils;
import com.lormenex.wzgathering.utils.RsaKeyUtils;
import com.lormenex.wzgathering.utils.RsaSignUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class ApiRequest {

	public int mode = 1;
	protected double factor = 1.0;
	public String url;
	public String signature;
	public String apiMethod;
	private String secret;
	private String[][] params;
	private ApiParams systemParams;
	private HashMap<String, Object> encryptedParams;
	public String responseKey;

	/**
	 * Writes two uppercase hex digits per byte, zero-padded; for example, bytes {0x0A, 0xFF} give
	 * "0AFF".
	 */
	private static String toHex(byte[] buf) {
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			int i2 = buf[i] & 0xFF;
			String tmp = Integer.toHexString(i2);
			if (tmp.length() == 1) {
				tmp = "0" + tmp;
			}
			 strbuf.append(tmp.toUpperCase());
		}
		
		return strbuf.toString();
	}

	/**
	 * 将参数数组按照&key=value&key=value格式组装成参数字符串
	 */
	public static String buildQueryString(String[][] params) {
		// Every pair, including the first, is prefixed with &, so the result appends directly
		// after "sign=...". Null values become empty strings and are written back into the
		// caller's array.
		StringBuilder stringBuilder = new StringBuilder();
		try {
			for (String[] tmp : params) {
				if (null == tmp[1]) {
					tmp[1] = "";
				}
				stringBuilder.append("&").append(tmp[0]).append("=")
						.append(URLEncoder.encode(tmp[1], "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(System.err);
			return null;
		}
		return stringBuilder.toString();
	}

	private void encryptParams(Map<String, String> appParams) {
		if (appParams == null) {
			return;
		}

		// 随机生成的AES密钥，用RSA公钥加密后作为random_key发送
		String randomKey = UUID.randomUUID().toString();
		try {
			Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The UUID text serves both as the AES key given to AESTool and as the plaintext
			// encrypted under EpaySDKHelper.RSApublic, which is hex-encoded for transport.
			PublicKey publicKey = RsaKeyUtils.loadPublicKey(EpaySDKHelper.RSApublic);
			encryptedParams = new HashMap<>();
			encryptedParams
					.put("random_key",
							toHex(RSATool.encrypt(
									"RSA/ECB/PKCS1Padding",
									randomKey.getBytes("UTF-8"),
									publicKey)));
			Gson gson = new Gson();
			LogUtils.d("appParamsString==" + gson.toJson(appParams).toString());

			String bizContent = AESTool.encrypt(gson.toJson(appParams), randomKey);
			encryptedParams.put("biz_content", bizContent);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * A later duplicate key overwrites an earlier one. Null values become "" in both the map and
	 * the source array.
	 */
	public static Map<String, String> toMap(String[][] params) {
		Map<String, String> map = new HashMap<String, String>();
		for (String[] tmp : params) {
			if (null == tmp[1]) {
				tmp[1] = "";
			}
			map.put(tmp[0], tmp[1]);
		}
		return map;
	}

	/**
	 * 按照协议标准对请求数据进行签名
	 */
	private void signParams(String[][] appParams) {
		LogUtils.d("appParams==" + appParams.toString());

		encryptParams(toMap(appParams));
		// Only the two encrypted entries and the system pairs are signed and sent; the plain
		// application pairs never go out in the body.
		String[][] finalParams = {
				{ "random_key", encryptedParams.get("random_key").toString() },
				{ "biz_content",
						encryptedParams.get("biz_content").toString() } };

		finalParams = buildParams(systemParams, finalParams);
		// A TreeMap orders entries by key, so the signed string does not depend on the order of
		// the pairs.
		Map allParams = ParamMapUtils.toTreeMap(finalParams);
		// 参数按名字排序
		// 把数组所有元素按照“参数名”排序 secret+ 参数名+ 参数值 +secret
		StringBuilder signedContent = new StringBuilder();
		// Each entry adds its name followed directly by its value, with no separator; for example,
		// format=json contributes "formatjson".
		for (Object m : allParams.entrySet()) {
			Map.Entry<String, String> mm = (Map.Entry<String, String>) m;
			signedContent.append(mm.getKey());
			signedContent.append(mm.getValue());
		}
		wrapSecret(signedContent, secret);
		LogUtils.d("signedContent==" + signedContent.toString());
		String sign = null;
		try {
			sign = RsaSignUtils.sign(signedContent.toString(),
					EpaySDKHelper.RSAprivate, "UTF-8", "RSA");
		} catch (EpayppApiException e1) {
			e1.printStackTrace();
		}
		// The sign value itself is not URL-encoded, but the pairs that follow it are.
		signature = "sign=" + sign + buildQueryString(finalParams);
		LogUtils.d("===" + signature);
		LogUtils.d("signSecrect==" + secret);
	}

	/**
	 * 在待签名内容前后拼接密钥
	 */
	StringBuilder wrapSecret(StringBuilder sb, String pSecret) {
		sb.insert(0, pSecret);
		sb.append(pSecret);
		return sb;
	}

	/**
	 * 请求消息预处理，参数转换，拼装等例化request中的URL和body，之供postRequest使用
	 */
	public void prepare(String[][] pPairs, String pApiMethod) {
		// Must run before the request is executed, because it sets the url, apiMethod and
		// signature that RequestTask reads.
		url = EpaySDKHelper.url;
		this.secret = "";
		this.params = pPairs;
		this.apiMethod = pApiMethod;
		// 系统参数
		systemParams = EpaySDKHelper.systemParam;
		// systemParams is shared, so its method and timestamp reflect the most recent prepare.
		// Signatures already built keep their own strings.
		systemParams.refreshTimestamp();
		systemParams.setMethod(this.apiMethod);

		signParams(params);

	}

	/**
	 * 将两组参数进行合并
	 */
	protected String[][] buildParams(ApiParams sysParams, String[][] appParams) {
		// System pairs come first, then the application pairs.
		String[][] sp = sysParams.toPairs();
		return ApiParams.concat(sp, appParams);
	}

}
