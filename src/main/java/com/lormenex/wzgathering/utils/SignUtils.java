/*
 * Checks the RSA signature on a JSON response body. parseSign walks the top-level fields in
 * document order, and collectSignFields does the same recursively for nested objects and for
 * objects inside arrays. Each string field is appended as its key followed by its formatValue
 * result, except fields named sign, whose value becomes the signature. verifySign then checks that
 * signature over the joined text with EpaySDKHelper.RSApublic.
 */
package com.lormenex.wzgathering.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.lormenex.wzgathering.EpaySDKHelper;

import java.util.LinkedHashMap;

/**
 * 签名相关
 *
 */
public class SignUtils {

    /**
     * 验证签名
     */
    public static boolean verifySign(String body) throws EpayppApiException {
        // parseSign returns null only for an empty body, which becomes the exception below.
        // Malformed JSON fails inside the JSON parser instead.
        SignItem signItem = parseSign(body);
        LogUtils.d("signItem==" + signItem);
        if (signItem == null) {
            LogUtils.d("error");
            throw new EpayppApiException("sign check fail: Body is Empty!");
        }
        return RsaSignUtils.verify(signItem.getSignSourceDate(), signItem.getSign(),
                EpaySDKHelper.RSApublic, "UTF-8", "RSA");
    }

    /**
     * 解析签名对象
     */
    public static SignItem parseSign(String signSource) {
        if (StringUtils.isEmpty(signSource)) {
            return null;
        }
        SignItem signItem = new SignItem();
        // OrderedField together with the LinkedHashMap keeps fields in body order. The signed text
        // depends on that order, so sorting or hashing the keys would break verification.
        LinkedHashMap<String, Object> linkMap = JSON.parseObject(signSource,
                new TypeReference<LinkedHashMap<String, Object>>() {
                }, Feature.OrderedField);
        StringBuilder Sign = new StringBuilder();

        //遍历拼接本报文中所有 JSONObject和JSONArray以外的key和对应的values
        for (String key : linkMap.keySet()) {
            Object valueObject = linkMap.get(key);
            LogUtils.d("key==" + key);
            // Numbers, booleans and nulls match none of these branches and never enter the signed
            // text. For {"code":"00","data":{"amt":"1"},"sign":"s"}, the text is "code",
            // formatValue("00"), "amt" and formatValue("1") joined, and the signature is "s".
            if (valueObject instanceof String) {
                if (key.equals("sign")) {
                    signItem.setSign(String.valueOf(valueObject));
                } else {
                    Sign.append(key).append(StringUtils.formatValue((String) valueObject));
                }

                LogUtils.d("str1==" + Sign.toString());
            } else if (valueObject instanceof JSONObject) {
                collectSignFields(signItem, Sign, (JSONObject) valueObject);
                LogUtils.d("str2==" + Sign.toString());
            } else if (valueObject instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) valueObject;
                for (Object o : jsonArray) {
                    if (o instanceof JSONObject) {
                        collectSignFields(signItem, Sign, (JSONObject) o);
                        LogUtils.d("str3==" + Sign.toString());
                    }
                }
            }
        }

        // If the body has no string field named sign, the signature stays null while the source
        // text is still set.
        signItem.setSignSourceDate(Sign.toString());
        LogUtils.d("signItem==" + signItem.toString());

        return signItem;
    }

    private static void collectSignFields(SignItem signItem, StringBuilder sign, JSONObject jsonObject) {
        for (String key : jsonObject.keySet()) {
            Object valueObject = jsonObject.get(key);
            LogUtils.d("key2==" + key);
            if (valueObject instanceof String) {
                if (key.equals("sign")) {
                    // A nested sign field replaces any earlier one, so the last one in document
                    // order is used.
                    signItem.setSign(String.valueOf(valueObject));
                    LogUtils.d("setSign==" + String.valueOf(valueObject));
                } else {
                    sign.append(key).append(StringUtils.formatValue((String) valueObject));
                    LogUtils.d("signStr5==" + sign.toString());
                }
            } else if (valueObject instanceof JSONObject) {
                collectSignFields(signItem, sign, (JSONObject) valueObject);
            } else if (valueObject instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) valueObject;
                for (Object o : jsonArray) {
                    if (o instanceof JSONObject) {
                        collectSignFields(signItem, sign, (JSONObject) o);
                    }
                }
            }
        }
    }
}
