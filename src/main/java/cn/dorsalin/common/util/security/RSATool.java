/*
 * Wraps JCE RSA in static helpers: decrypt and the encrypt overloads each build a fresh Cipher,
 * initialise it with the given key and run the whole input through one doFinal call, so nothing is
 * kept between calls. generateKeyPair creates a KEYSIZE-bit pair and stores each key as a
 * Java-serialized object. That is the form main reads back with ObjectInputStream. main is a
 * manual round trip: it loads a private key from a file, builds a public key from X.509-encoded
 * bytes, encrypts a short string and decrypts it again.
 */
package cn.dorsalin.common.util.security;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSATool {
	
	/**
	 * A bare algorithm name with no mode or padding, so decrypt and the two-argument encrypt use
	 * whatever default transformation the provider picks for RSA.
	 */
	public static final String RSA_ALGORITHM = "RSA";
	/**
	 * Modulus length in bits, read only by generateKeyPair.
	 */
	private static int KEYSIZE = 1024;

	/**
	 * 用私钥对数据相应的密文进行解密
	 *
	 * @param data
	 * 				已加密数据
	 * @param key
	 * 				私钥
	 * 
	 * @return 解密后的数据
	 */
	public static byte[] decrypt(byte[] data, Key key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);

        // One doFinal covers the whole array, so input longer than one block for the key's modulus
        // makes the cipher throw IllegalBlockSizeException instead of being split.
        return cipher.doFinal(data);

    }
	/**
	 * 用公钥对数据进行加密
	 *
	 * @param algorithm
	 * 			加密算法
	 * @param data
	 * 			原文
	 * @param key
	 * 			公钥
	 * @return 加密后的数据
	 */
	public static byte[] encrypt(String algorithm, byte[] data, Key key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{

        // 得到Cipher对象用公钥对数据进行加密
        Cipher cipher = Cipher.getInstance(algorithm);
        // The caller's algorithm string picks the transformation. The result only decrypts with
        // decrypt when that transformation matches the default that RSA_ALGORITHM resolves to.
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(data);

    }
	
	public static byte[] encrypt(String algorithm, byte[] data, Key key, Provider provider) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{

        // 得到指定Provider的Cipher对象用公钥对数据进行加密
        Cipher cipher = Cipher.getInstance(algorithm, provider);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(data);

    }

	public static byte[] encrypt(byte[] data, Key key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        
        return cipher.doFinal(data);

    }
	
	public static void generateKeyPair(String rsaPub, String rsaPriv) throws IOException, NoSuchAlgorithmException {
		SecureRandom random = new SecureRandom();
		KeyPairGenerator keygen = KeyPairGenerator.getInstance(RSA_ALGORITHM);
		keygen.initialize(KEYSIZE, random);
		KeyPair keys = keygen.generateKeyPair();

		RSAPrivateKey priv = (RSAPrivateKey) keys.getPrivate();
		RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
		
        // The private key is written first. Both files hold serialized Java objects, not PEM text,
        // and an existing file at either path is overwritten.
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(rsaPriv));
        oos.writeObject(priv);
        oos.flush();
        oos.close();

		oos = new ObjectOutputStream(new FileOutputStream(rsaPub));
		oos.writeObject(pub);
		oos.flush();
		oos.close();
	}
	
    public static void main(String[] args) throws IOException, ClassNotFoundException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
    { 
    	// Expects a file written by generateKeyPair's private-key path, read back with readObject
    	// and cast.
    	ObjectInputStream ois = new ObjectInputStream(new FileInputStream("c://rsa-private.pem"));
    	RSAPrivateKey priv =  (RSAPrivateKey) ois.readObject();
    	
    	KeyFactory keyFac = KeyFactory.getInstance(RSA_ALGORITHM);
    	X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2NGBNIWhgPmUD2tz7i6ee b3gasi4gd3ObJbF8ISE2kN1kZN2XIoPpEsTSnovUf4Eb1jOBuefhzs+KORST t/pyIzYv14U9c3QiM6iz6LHOVc+sI+xhNqP+5tS6qGzk/FV8cDhVuoEQmhQG C9M6kkWKrXRdv7ASCMSyOGHk5NIFywIDAQAB"));  
    	RSAPublicKey pub= (RSAPublicKey) keyFac.generatePublic(pubSpec);
    	
    	// The round trip prints the original text only when pub and priv are halves of the same
    	// pair.
    	byte[] encodedBytes = encrypt("1573dc16-9bd0-4e".getBytes(), pub);
    	System.out.println(new String(decrypt(encodedBytes, priv), "UTF-8"));
    	
    	System.out.println(new String(decrypt(Base64.decode("s4sXP5+8Cr6kujX1BhyYELPOBwt9SdjLl4AKWurD6DBLzFeLGG4mMWbrYDZyD8KF3MTtRDzaMfJZDVWbHSRKHqppdL9bbOn8JfPRT84sSeqkqdRSccU9OJYAxd9L2RHla8tClNlv9PjIdCV/kk/cJKdBajdmz9a727BrP2NVd+w="), priv), "UTF-8"));
    } 
}
