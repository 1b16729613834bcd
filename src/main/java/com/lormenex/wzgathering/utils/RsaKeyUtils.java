/*
 * Builds an RSA PublicKey from Base64 text in X.509 form. RsaSignUtils.verify uses it, and any
 * decoding or key-spec failure propagates to the caller.
 */
package com.lormenex.wzgathering.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 密钥读取
 */
public class RsaKeyUtils {

    /**
     * @param publicKey Base64 编码的 X.509 公钥
     */
    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Decoder.decode(publicKey)));
    }
}
