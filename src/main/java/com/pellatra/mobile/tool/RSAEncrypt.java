/*
 * Encrypts a string by cutting it into chunks of up to 64 characters, reading each chunk's bytes
 * as a non-negative number and raising it to the power bigIntegerTwo modulo bigIntegerOne. Each
 * result is turned into hex by toHexString, the pieces are joined with "@" and the whole is
 * uppercased. encryptString and encryptString2 differ only in how they find where each chunk ends.
 * On any exception both print the stack trace and return the input unchanged.
 */
package com.pellatra.mobile.tool;

import java.math.BigInteger;

public class RSAEncrypt {
	public static String encryptString(String string){
		try {
			BigInteger bigIntegerOne = new BigInteger(
					"133818645375437299286075221452450425273517401817552734215288619937460495649028272308821215125689319590331018589560113037610239695330282385930072102449784439866541299721752462218175918789791048684250064864992618966026261396085687889489716551831884147135274910125927941980710139010733940161948469585372233474097");
			BigInteger bigIntegerTwo = new BigInteger(
					"3722516167557310878436948618992907255581758141155125052041682736942265772659962455432404244046245180429466934306583295090049913044972798771421979677248391091047492775989160365221914593248747980853161658600336376785455104954144767859134453100029787521353122438711239030115715715563142859960161003938303138213");

			 int strLength = string.length();  
			 
		        // Rounds up, so 130 characters give size 3: chunks of 64, 64 and 2 characters.
		        int size = (strLength%64 == 0) ? strLength/64 : strLength/64+1;  
		        StringBuilder sb = new StringBuilder();  
		        byte[] srcByteArray = null;  
		        int j = 64;  
		        for (int i=0; i<size; i++) {  
		            // When fewer than 64 characters remain, j shrinks to the remainder; with 130
		            // characters strLength is 2 on the third pass, so j becomes 2.
		            if (strLength < 64) {  
		                j = strLength;  
		            }  
		            String sourceStr = string.substring(i*64, i*64+j);  
		            strLength -= j;  
		            // getBytes uses the platform default charset, so a 64-character chunk can give
		            // more than 64 bytes.
		            srcByteArray = sourceStr.getBytes();  
		            BigInteger srcBigIntegerOne = new BigInteger(1, srcByteArray); // the bytes as a number at or above 0  
		            BigInteger descBigInteger = srcBigIntegerOne.modPow(bigIntegerTwo, bigIntegerOne);  
		            // toByteArray can add a leading zero sign byte, which shows up as "00" at the
		            // start of the hex.
		            sb.append(toHexString(descBigInteger.toByteArray())).append("@");  
		        }  
		        // Removes the trailing "@". For an empty input size is 0, so this deletes at index
		        // -1, throws, and the catch returns the input as given.
		        sb.deleteCharAt(sb.length()-1);  
		        return sb.toString().toUpperCase();  
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String encryptString2(String string){
		try {
			
			BigInteger bigIntegerOne = new BigInteger(
					"133818645375437299286075221452450425273517401817552734215288619937460495649028272308821215125689319590331018589560113037610239695330282385930072102449784439866541299721752462218175918789791048684250064864992618966026261396085687889489716551831884147135274910125927941980710139010733940161948469585372233474097");
			BigInteger bigIntegerTwo = new BigInteger(
					"3722516167557310878436948618992907255581758141155125052041682736942265772659962455432404244046245180429466934306583295090049913044972798771421979677248391091047492775989160365221914593248747980853161658600336376785455104954144767859134453100029787521353122438711239030115715715563142859960161003938303138213");
			 
			 int strLength = string.length();  

		        int size = (strLength%64 == 0) ? strLength/64 : strLength/64+1;  
		        StringBuilder sb = new StringBuilder();  
		        byte[] srcByteArray = null;  
		        String sourceStr = "";  
		        for (int i=0;  i<size; i++) {  
		            // Every chunk but the last spans exactly 64 characters; the last ends at
		            // strLength, so 130 characters end with the range 128 to 130.
		            if (i != size-1) {  
		                sourceStr = string.substring(i*64, i*64+64);  
		            } else {  
		                sourceStr = string.substring(i*64, strLength);  
		            }  
		            srcByteArray = sourceStr.getBytes();  
		            BigInteger srcBigIntegerOne = new BigInteger(1, srcByteArray); // the bytes as a number at or above 0  
		            BigInteger descBigInteger = srcBigIntegerOne.modPow(bigIntegerTwo, bigIntegerOne);  
		            sb.append(toHexString(descBigInteger.toByteArray())).append("@");  
		        }  
		        sb.deleteCharAt(sb.length()-1);  
		        return sb.toString().toUpperCase();  

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
      
    public static String toHexString(byte b[]) {  
        StringBuffer buffer = new StringBuffer();  
        for (int i = 0; i < b.length; ++i) {  
            // Masking with 0xff maps a negative byte into 0 to 255 instead of a sign-extended int;
            // 0x0a gives "a", which is padded to "0a" so each byte is exactly two digits.
            String plainText = Integer.toHexString(0xff & b[i]);  
            if (plainText.length() < 2)  
                plainText = "0" + plainText;  
            buffer.append(plainText);  
        }  
        return buffer.toString();  
    }  
}
