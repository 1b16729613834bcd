/*
 * Checks the security helpers: RSAUtil signing, verification and block-wise encryption with keys
 * passed as Base64 text; RSATool and AESTool producing a sealed random key and an AES body that
 * plain JCE code can open; and MD5 parameter signing in SignUtils. RSA keys are generated fresh in
 * each test at RSAUtil.KEYBIT bits, so nothing depends on stored key material.
 */
package cn.dorsalin.common.util;

import cn.dorsalin.common.util.security.AESTool;
import cn.dorsalin.common.util.security.Md5Utils;
import cn.dorsalin.common.util.security.RSATool;
import cn.dorsalin.common.util.security.RSAUtil;
import cn.dorsalin.common.util.security.SignUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SecurityTest {

    /**
     * Uses the same key size as RSAUtil, so the ciphertext block lengths are the ones RSAUtil
     * works with.
     */
    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(RSAUtil.KEYBIT);
        return g.generateKeyPair();
    }

    @Test
    public void rsaUtilSignsVerifiesAndEncryptsInBlocks() throws Exception {
        KeyPair kp = keyPair();
        RSAUtil rsa = new RSAUtil();
        // initKey takes the private key's PKCS#8 encoding and the public key's X.509 encoding,
        // both as Base64 text.
        rsa.initKey(Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()),
                Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));

        String sign = rsa.signRSA("orderId=A1&money=12.50", "UTF-8");
        assertTrue(rsa.verifyRSA("orderId=A1&money=12.50", sign, "UTF-8"));
        // Changing only the money value must make verification fail, so the signature covers the
        // whole string.
        assertFalse(rsa.verifyRSA("orderId=A1&money=99.00", sign, "UTF-8"));

        StringBuilder text = new StringBuilder();
        // The text is 430 bytes (ten 10-byte entries plus thirty 11-byte ones), too long for one
        // RSA block, so the ciphertext below must span two blocks.
        for (int i = 0; i < 40; i++) text.append("payload-").append(i).append(';');
        String cipherHex = rsa.encryptRSA(text.toString(), "UTF-8");
        assertEquals(2 * 2 * RSAUtil.KEYBIT / 8, cipherHex.length()); // two blocks of 256 bytes, in hex
        assertEquals(text.toString(), rsa.decryptRSA(cipherHex, "UTF-8"));
    }

    @Test
    public void rsaUtilKeyPairEncryptsTextLongerThanOneOldBlockInTheGivenCharset() throws Exception {
        // genKeyPair returns a map whose PrivateKey and PublicKey entries are java.security.Key
        // objects; they are re-encoded to Base64 for initKey.
        Map<String, Object> keys = RSAUtil.genKeyPair();
        RSAUtil rsa = new RSAUtil();
        rsa.initKey(Base64.getEncoder().encodeToString(((java.security.Key) keys.get("PrivateKey")).getEncoded()),
                Base64.getEncoder().encodeToString(((java.security.Key) keys.get("PublicKey")).getEncoded()));
        StringBuilder text = new StringBuilder();
        // Each entry is 16 bytes in GBK (four Chinese characters at two bytes each plus eight
        // ASCII bytes), 160 in all, so the same charset has to be passed to both encryption and
        // decryption for the text to round-trip exactly.
        for (int i = 0; i < 10; i++) text.append("订单A").append(i).append("金额12.50;");
        assertEquals(text.toString(), rsa.decryptRSA(rsa.encryptRSA(text.toString(), "GBK"), "GBK"));
    }

    @Test
    public void randomKeyAndBizContentAsTheGatewayReadsThem() throws Exception {
        KeyPair kp = keyPair();
        String randomKey = "1573dc16-9bd0-4e5c-8a0e-6f1d2b3c4d5e";
        // The random key is sealed with explicit PKCS#1 v1.5 padding; decrypt takes no
        // transformation, and the round trip shows it still opens this padding.
        byte[] sealed = RSATool.encrypt("RSA/ECB/PKCS1Padding", randomKey.getBytes(StandardCharsets.UTF_8), kp.getPublic());
        assertEquals(randomKey, new String(RSATool.decrypt(sealed, kp.getPrivate()), StandardCharsets.UTF_8));

        // AESTool.encrypt must return Base64 AES-CBC-PKCS5 ciphertext whose key and IV are both
        // the first 16 characters of the random key (16 ASCII bytes, so AES-128); the plain Cipher
        // below decrypts it on exactly those terms.
        String biz = AESTool.encrypt("{\"order_id\":\"P100\",\"备注\":\"午餐\"}", randomKey);
        byte[] k = randomKey.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        assertEquals("{\"order_id\":\"P100\",\"备注\":\"午餐\"}",
                new String(aes.doFinal(Base64.getDecoder().decode(biz)), StandardCharsets.UTF_8));
    }

    @Test
    public void md5SignSkipsEmptyTokenAndSignAndCheckRefusesAForgery() {
        // Only a=1 and b=2 are signed: c is empty and token and sign are left out, so in key order
        // the signed text is 12 followed by the key, giving 12key.
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        params.put("token", "t");
        params.put("sign", "s");
        assertEquals(Md5Utils.getMd5("12key"), SignUtils.sign(params, "key"));
        // Pins getMd5 to lowercase hexadecimal output of the standard MD5 digest.
        assertEquals("c4ca4238a0b923820dcc509a6f75849b", Md5Utils.getMd5("1"));

        JSONObject jo = new JSONObject();
        jo.putAll(params);
        // A matching sign passes without a return value; a wrong one throws a RuntimeException
        // whose message is 990004.
        SignUtils.signCheck(jo, "key", SignUtils.sign(params, "key"));
        try {
            SignUtils.signCheck(jo, "key", "forged");
            fail();
        } catch (RuntimeException e) {
            assertEquals("990004", e.getMessage());
        }
    }
}
