/*
 * Converts M1 card block data between text, hex text and bytes, mostly by passing calls to
 * existing helpers.
 */
package com.pellatra.mobile.Utils;

import com.pellatra.mobile.activity.NfcresultWriteCardActivity;
import com.pellatra.mobile.tool.Tools;

/**
 * M1卡块数据与文本、十六进制之间的转换
 */
public class ByteUtil {

    //文本的字节转为十六进制文本
    public static String Str2HexStr(String str) {
        return NfcresultWriteCardActivity.str2HexStr(str);
    }

    //十六进制文本转为一个块（16字节，不足补0）
    public static byte[] HexStringToByte(String hex) {
        return NfcresultWriteCardActivity.hexStringToByte(hex);
    }

    //块数据转回文本，去掉末尾补的0
    public static String ByteToString(byte[] bytes) {
        int len = bytes.length;
        while (len > 0 && bytes[len - 1] == 0) len--;
        return new String(bytes, 0, len);
    }

    //十六进制文本按原长度转为字节，如密钥"FFFFFFFFFFFF"为6字节
    public static byte[] hexStr2Bytes(String hex) {
        return Tools.HexStringToByteArray(hex);
    }
}
