/*
 * Splits RSA/ECB/PKCS1Padding work into key-sized blocks so that messages longer than one RSA
 * block can pass between two parties. Each party holds its own private key and the other's public
 * key. initKey must run first: it parses Base64 key text through the getPrivateKey/getPublicKey
 * overloads into the two instance fields that every cipher and signature method reads. encryptRSA
 * and signRSA produce hex strings that the peer's decryptRSA and verifyRSA consume, and both sides
 * must use the same charset. The stream overloads drop PEM marker lines and pass the rest to the
 * string overloads.
 */
package cn.dorsalin.common.util.security;

import cn.dorsalin.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Each instance is one side of an exchange: decryptRSA and signRSA use the local private key,
 * while encryptRSA and verifyRSA use the peer public key.
 */
public class RSAUtil {
	// RSA密钥长度　  
	public  static final int KEYBIT = 2048;  
	// PKCS1填充保留字节数  
	public  static final int RESERVEBYTES = 11;  
	// RSA  
	public  static final String KEY_ALGORITHM = "RSA";
	// 签名算法 
	public static final String SIGNATURE_ALGORITHM="SHA1withRSA";   
	// ECB模式 + PKCS1Padding填充方式  
	public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	// 本地私钥，用于解密和签名  
	private PrivateKey localPrivKey;  
	// 对方公钥，用于加密和验签   
	private PublicKey peerPubKey;
	
	/** 
	 * 生成秘钥对 
	 * 
	 * @return 
	 * @throws NoSuchAlgorithmException 
	 */  
	public static Map<String, Object> genKeyPair() throws NoSuchAlgorithmException {  
	    // KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象  
	    KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);  
	    // 初始化密钥对生成器，密钥大小为KEYBIT位  
	    keyPairGen.initialize(KEYBIT);  
	    // 生成一个密钥对，保存在keyPair中  
	    KeyPair keyPair = keyPairGen.generateKeyPair();  
	    // 得到公钥  
	    RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();  
	    // 得到私钥  
	    RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();  
	    // 将密钥对返回  
	    Map<String, Object> keyMap = new HashMap<String, Object>(2);  
	    // Keys are stored under fixed names, and callers must cast the Object values back to
	    // RSAPublicKey or RSAPrivateKey.
	    keyMap.put("PublicKey", publicKey);  
	    keyMap.put("PrivateKey", privateKey);  
	    return keyMap;  
	}  
	
	/** 
	 * RSA 解密 
	 * @param encrypt 十六进制密文
	 * @param charset 
	 * @return 
	 * @throws IOException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */  
	public String decryptRSA(String encrypt,String charset)throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{  
	    byte[] encryptBytes = StringUtil.hexStringToBytes(encrypt);  
	    //RSA算法  
	    Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);  
	    int inputLen = encryptBytes.length;  
	    // Capacity is estimated from whole 256-byte blocks at 245 plaintext bytes each. For
	    // example, 512 input bytes give 2 * 245 = 490, and the stream grows if more is written.
	    ByteArrayOutputStream out = new ByteArrayOutputStream((KEYBIT/8 - RESERVEBYTES) * (inputLen / (KEYBIT/8)));  
	    int offSet = 0;  
	    byte[] cache;  
	    int i = 0;  
	    // 对需要解密的数据分段解密  
	    cipher.init(Cipher.DECRYPT_MODE, localPrivKey);  
	    // Each 256-byte ciphertext block is decrypted by its own doFinal, matching encryptRSA's
	    // one block per chunk. An empty byte array skips the loop and yields an empty string.
	    while (inputLen - offSet > 0) {  
	         if (inputLen - offSet > KEYBIT/8) {  
	               cache = cipher.doFinal(encryptBytes, offSet, KEYBIT/8);  
	         }  
	         else {  
	               // Taken when 256 or fewer bytes remain, so the last full block of well-formed
	               // input also comes through here.
	               cache = cipher.doFinal(encryptBytes, offSet, inputLen - offSet);  
	         }  
	         out.write(cache);  
	         i++;  
	         // Evaluated left to right as (i * 2048) / 8, which gives i * 256, so offSet always
	         // lands on a block boundary.
	         offSet = i * KEYBIT/8;  
	    }  
	    out.flush();  
	    out.close();  
	    // Decrypted chunks are joined before decoding, so a multi-byte character that encryptRSA
	    // split across two chunks still decodes correctly.
	    return new String(out.toByteArray(), charset);  
	}
	    
	    /** 
	     * RSA 加密 
	     * @return 
	     * @throws IOException 
	     * @throws IllegalBlockSizeException 
	     * @throws BadPaddingException 
	     * @throws NoSuchPaddingException 
	     * @throws NoSuchAlgorithmException 
	     * @throws InvalidKeyException 
	     */  
	public String encryptRSA(String source,String charset)throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    byte[] sourceByte = source.getBytes(charset);  
	    Cipher cipher;  
		cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		// 每块明文的最大长度  
		int blockLen = KEYBIT/8 - RESERVEBYTES;  
		//加密块数  
		int enBlock = sourceByte.length/blockLen;  
		// Ceiling division. For example, 500 bytes give 500 / 245 = 2 with remainder 10, so 3
		// blocks and a 768-byte buffer.
		if(sourceByte.length%blockLen != 0) enBlock = enBlock + 1;  
		ByteArrayOutputStream out = new ByteArrayOutputStream( (KEYBIT/8)  *  enBlock);  
		int offSet = 0;  
		byte[] plainBlock ;  
		// Encryption uses the peer public key, so only the holder of the matching private key can
		// run decryptRSA on the result.
		cipher.init(Cipher.ENCRYPT_MODE, peerPubKey);  
		
		// Chunks are at most 245 bytes, the most PKCS#1 v1.5 padding lets a 2048-bit key carry,
		// and each one becomes exactly 256 bytes of ciphertext.
		while( sourceByte.length-offSet>0 ){  
		    if(sourceByte.length-offSet>blockLen){  
		        plainBlock = cipher.doFinal(sourceByte, offSet, blockLen);  
		    }else{  
		        // The last chunk may be shorter. An empty source never enters the loop and returns
		        // the hex of an empty array.
		        plainBlock = cipher.doFinal(sourceByte, offSet, sourceByte.length-offSet);  
		    }  
		    out.write(plainBlock);  
		    offSet+=blockLen;  
		}  
		
		return StringUtil.bytesToHexString(out.toByteArray());  ///加密转换16进制返回
	
	}

	/**
	  * 从输入流中读取RSA私钥
	  * @param inputStream
	  * @return
	  * @throws Exception
	 */
	public RSAPrivateKey getPrivateKey(InputStream inputStream) throws Exception{
		// The reader wraps the caller's stream, and finally closes both, so the stream can't be
		// reused after this call.
		BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream) );
		try{
			String readLine	= null;
			StringBuilder sb = new StringBuilder();
			// Lines that start with '-' are PEM BEGIN/END markers. An empty line makes charAt(0)
			// throw StringIndexOutOfBoundsException, which none of the catch clauses handle.
			while( (readLine = reader.readLine()) != null ){
				//跳过"—--XXXXX---"
				if( readLine.charAt(0) == '-' ){
					continue;
				}else{
					sb.append(readLine);
					// The '\r' separators do no harm because commons-codec decodeBase64 skips
					// characters outside the Base64 alphabet.
					sb.append('\r');
				}
			}
			// The collected body must be Base64 PKCS#8, because the string overload only builds a
			// PKCS8EncodedKeySpec.
			return getPrivateKey( sb.toString() );
		}catch (IOException e) {
			throw new Exception("私钥数据读取错误");
		}catch (NullPointerException e) {
			throw new Exception("私钥输入流为空");
		}finally{
			try {
				reader.close();
			} catch (Exception e2) {
				throw new Exception("关闭输入缓存流出错");
			}
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e2) {
					throw new Exception("关闭输入流出错");
				}
			}
		}
	}

	/**
	  * 根据base64字符串获取RSA私钥
	  * @param keyStr
	  * @return
	  * @throws Exception
	 */
	public RSAPrivateKey getPrivateKey(String keyStr) throws Exception{
		try {
			// Failures are rethrown as a plain Exception with only a message, so callers can't
			// tell the causes apart by type.
			byte[] buffer = org.apache.commons.codec.binary.Base64.decodeBase64(keyStr);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);  
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			return (RSAPrivateKey)keyFactory.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("私钥非法");
		}catch (NullPointerException e) {
			throw new Exception("私钥数据为空");
		}
	}
	
	/**
	  * 从输入流中加载公钥
	  * @param inputStream
	  * @return
	  * @throws Exception
	 */	
	public RSAPublicKey getPublicKey(InputStream inputStream) throws Exception{
		BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream) );
		try{
			String readLine	= null;
			StringBuilder sb = new StringBuilder();
			while( (readLine = reader.readLine()) != null ){
				//跳过"—--XXXXX---"
				if( readLine.charAt(0) == '-' ){
					continue;
				}else{
					sb.append(readLine);
					sb.append('\r');
				}
			}
			// The body must be a Base64 X.509 SubjectPublicKeyInfo, the encoding the string
			// overload passes to X509EncodedKeySpec.
			return getPublicKey( sb.toString() );
		}catch (IOException e) {
			throw new Exception("公钥数据流读取错误");
		}catch (NullPointerException e) {
			throw new Exception("公钥输入流为空");
		}finally{
			try {
				reader.close();
			} catch (Exception e2) {
				throw new Exception("关闭输入缓存流出错");
			}
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e2) {
					throw new Exception("关闭输入流出错");
				}
			}
		}
	}	
	
	/**
	  * 根据base64字符串获取rsa公钥
	  * @param keyStr
	  * @return
	  * @throws Exception
	 */
	public RSAPublicKey getPublicKey(String keyStr) throws Exception{
		try {
			byte[] encodedKey = org.apache.commons.codec.binary.Base64.decodeBase64(keyStr);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec( encodedKey ));
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("公钥非法");
		}catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
	}
    
	/** 
	 * 加载密钥 
	 * @param localPrivateKeyBase64 
	 * @param remotePublicKeyBase64 
	 * @throws Exception 
	 */  
	public void initKey(String localPrivateKeyBase64,String remotePublicKeyBase64) throws Exception{  
		  
	    try {  
	    	// A null or empty argument leaves that field unchanged, so a later call can set one
	    	// key without clearing the other.
	    	if(localPrivateKeyBase64 != null && !localPrivateKeyBase64.isEmpty())
	    	localPrivKey = getPrivateKey(localPrivateKeyBase64);
	    	if(remotePublicKeyBase64 != null && !remotePublicKeyBase64.isEmpty())
	    	peerPubKey = getPublicKey(remotePublicKeyBase64);
	    	
	    } catch (InvalidKeySpecException e) {  
	    	e.printStackTrace();  
	    }   
	}  
    
	  /**  
	   *定义数字签名 signature = SIGN(privK, message);
	   * @param source  
	   * @param charset  
	   * @return String 
	   * @throws UnsupportedEncodingException  
	   * @throws InvalidKeyException  
	   * @throws NoSuchAlgorithmException  
	   * @throws SignatureException  
	   */  
	  public String signRSA(String source,String charset) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException{  
	    byte[] sourceByte = source.getBytes(charset);  
	    //  生成数字签名  
	    Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);  
	    // SHA1withRSA hashes the bytes with SHA-1 and signs with localPrivKey. The peer checks the
	    // hex result with verifyRSA, using the matching public key and the same charset.
	    sig.initSign(localPrivKey);  
	    sig.update(sourceByte);          
	    return StringUtil.bytesToHexString(sig.sign());  
	}    
	
	/**  
	 * 验证数字签名 isValid = VRFY(pubK, message, signature); 
	 * @param singedSource  
	 * @param singature  
	 * @param charset  
	 * @return  
	 * @throws UnsupportedEncodingException  
	 * @throws InvalidKeyException  
	 * @throws NoSuchAlgorithmException  
	 * @throws SignatureException  
	 */  
	public boolean verifyRSA(String singedSource,String singature,String charset) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException{  
	    byte[] singedSourceByte = singedSource.getBytes(charset);  
	    // The signature arrives as hex, the form signRSA returns. verify gives false when it
	    // doesn't match the bytes.
	    byte[] singatureByte = StringUtil.hexStringToBytes(singature); 
	    //  验证数字签名  
	    Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);  
	    sig.initVerify(peerPubKey);   
	    sig.update(singedSourceByte);   
	    return sig.verify(singatureByte);
	}  
}
