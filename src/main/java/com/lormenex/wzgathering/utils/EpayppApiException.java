/*
 * A checked exception that RsaSignUtils throws, wrapping whatever failure occurred while signing
 * or verifying.
 */
package com.lormenex.wzgathering.utils;

/**
 * 签名、验签失败时抛出
 */
public class EpayppApiException extends Exception {

    public EpayppApiException(String message) {
        super(message);
    }

    public EpayppApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
