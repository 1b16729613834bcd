/*
 * Signs and verifies text with SHA1withRSA, carrying signatures as hex strings through StringUtil.
 * sign decodes a PKCS8 private key itself, while verify gets its public key from RsaKeyUtils. The
 * signType argument only appears in error messages, because the algorithm is fixed. Both sides
 * must encode the content with the same charset, or the signature bytes will not match.
 */
package com.lormenex.wzgathering.utils;

import cn.dorsalin.common.util.StringUtil;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名、验签。signType "RSA" 即 SHA1withRSA；签名以十六进制表示，可直接放进表单。
 */
public class RsaSignUtils {

    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * @param privateKey Base64 编码的 PKCS8 私钥
     */
    public static String sign(String content, String privateKey, String charset, String signType)
            throws EpayppApiException {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64Decoder.decode(privateKey)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(key);
            // An unknown charset name throws here, and the catch below wraps it like any other
            // failure.
            signature.update(content.getBytes(charset));
            return StringUtil.bytesToHexString(signature.sign());
        } catch (Exception e) {
            // Every failure is rethrown as EpayppApiException: bad Base64, a bad key spec, a
            // missing algorithm or an encoding error. The original is kept as the cause.
            throw new EpayppApiException("sign fail: " + signType + " " + e, e);
        }
    }

    /**
     * @param publicKey Base64 编码的 X.509 公钥
     */
    public static boolean verify(String content, String sign, String publicKey, String charset,
                                 String signType) throws EpayppApiException {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(RsaKeyUtils.loadPublicKey(publicKey));
            signature.update(content.getBytes(charset));
            // A signature that does not match returns false. A malformed key, an unknown charset
            // or non-hex characters in sign instead throw, and end up wrapped as
            // EpayppApiException.
            return signature.verify(StringUtil.hexStringToBytes(sign));
        } catch (Exception e) {
            throw new EpayppApiException("sign check fail: " + signType + " " + e, e);
        }
    }
}
