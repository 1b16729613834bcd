/*
 * Holds the two RSA keys that the e-pay calls need, as Base64 text, and hands them out through two
 * static getters; nothing is computed here. The private key signs what the merchant sends and the
 * public key checks what the gateway returns. Each key must stay paired with its counterpart on
 * the gateway side: replacing one without the other makes signing or checking fail.
 */
package com.pellatra.mobile;

/**
 * The merchant's keys for the e-pay SDK (EpaySDKHelper.orderPay): the merchant's own RSA private key
 * (Base64 PKCS8) that signs its requests, and the gateway's public key (Base64 X.509) that checks the
 * gateway's replies. Generated once for this project; stubs/epay-gateway holds the matching halves
 * (merchant-public.key, gateway-private.key).
 */
public class EpayppTestData {
    /**
     * Split into concatenated literals only to keep lines short. The pieces join into one Base64
     * string with no line breaks or header lines, and getPKCS8PrivateKey returns that string.
     */
    private static final String PRIVATE_KEY = "MIIEbVPIRRYOEtxhskpE8v4ODATZNUSMZHftuyIeUkIEEnWMUNLCCB6T5Z6Xj7oE3l4pkEBNts9JgjmtMGbCv3JFV3Rx3IcY"
            + "72TDZBBR3U3FB/tRqO0tBV+P8Q48mv1/4Je3M2/k/2qb4/GvvGy9wxqrVfeX703x7HwWq21HygKbbNhKE0YF77DorCM3d8On"
            + "ZaOuiD5dM6/cF92JGtzDhc5lsUqLpsroUsXm0SKhbJfg+Hwwbs6GtI5j1s08SAtQbOo9bwXS01hpP1J4QhDfQUs4Ho3k3Yze"
            + "yIPbZCyoQRdmycdtzbXlwzD9VTEovjAsnuozqb9+p0LqCnoKueigBT+1dPP96SslkJc6BhA7cNho+Zy/Os+jMEmVqBxY+o/t"
            + "jMVY2LyJXvRSWETUktWIVAhjxki0mQvqPu9jsolozZXDEvQwy5RKBhdpv0i6241x77D3aJIoYvgdZiigvWERx6uwjpukkxSS"
            + "BXYqH12Lfs7e3OOA03icDhdmHZKPYaT0Gap/jgR1MIsihpnfeIarGPjAOxWV7PMkyIQtCrW6HIp6qbF7aNsSSTpAUONSGlwQ"
            + "coaPNGCIYCoT3i02otsLthauiyb98t3osvgw+rrurjSddCXty/XcneoJt12iMvfES8jXpSZdNhyHQN+IeCRVyRw/rf5gvC4A"
            + "ToAaWJcCH2pmtUJHkaDUpe7sw36Wq6Jq5ZDrF6/7EGCPuWLwYCqfit/bIYOWpEpK2KurYTHZ7pAFzSLeC0WQelgGCCwsSlLa"
            + "j1mL9fIMQIJsMHoEbTlIY0S/8ggkzNUrfijuuvLEtDpAbtvMQwYEdqIDhk9QLzVUzlaB0OAyS5Jgsddbx48aP1U3d+FeFmfX"
            + "xpFhvCdVrAiMD7Pnba+mQGCcFAL9wH/b5zWvVYdfVKTw3R5kQZ17f5beNhADbAUzBijEVJW27IGI+qJiGdPv9jfxwD/B6XTH"
            + "M5x3gfAGm9q6Q8XU8ySbQE6oc57say26e6lFmmH4zt+jFOMQZVxASk0Edt7+f5xLbQbpufj1u8QwmD1x6v5KkYBn3m3VJIgc"
            + "a84hDKF/AAVjJSOAfm75aKhx/y2nu9t2N7FGKbFahnQYjJwhlheEQzn9Du8escfwXnHwaAH0CHDKoIRJm/rXuvS6GLv8bEEf"
            + "wJovWEIBl5IVQKl5QkpJIC9glHvpFC3II+V40K8qlj2KYZatnbPH+d7yjMCS/a8VH5e11FmaRvrm/fp1MfL+moYkHSClgAag"
            + "mdicnB7uy5KpfoMQXONDZPzNThRYKUonYpc31GBx/LMMo++DOlxP9OG4eeRe5/hyApPUNxdZPfq+LzH3htyb68tWiXJGtn7x"
            + "iazMTSeoaPrnEyaH+jYMufsloKvehIGUQfU44qJSY/HpzFMNQO766mQzEHMAdMKtISFm4K+8PlXAnZAKzlghrZk7CgHIYOir"
            + "MBnCQiPzEiKBS3OtMfvHqiVa+/SuIpiu6qfUhLjV+0hLnZUPbGZZblY9gVwA8kpo6bdYFy8LBia6+VmQbLb94C5Zdp+0RU+0"
            + "PeImuLQsdSacapQMnSOvyUSta4uDaP/WH6S2vXjLjeIEQKtglgV1eNm6PxtDgnhTRVJHgscDtfAoPCt5vN5h19G=";

    /**
     * Built the same way as PRIVATE_KEY. It is the gateway's half, so it changes only when the
     * gateway's key pair changes.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqO7n+u3DkmsHe+lFAgh+uREeOFLJhMOsRdXvTWNvPifN5k6TKdtj"
            + "rUo62cS6EDNSDJmzIU6ksJNdhTprnRQTb9F5zT4O1cU63qNNeAWifXS98V2gDwTF7WY4JuoP0jDhv/4mBZ52c1dHG8vv3Mkq"
            + "r2jn4xr/KLRSX9T8YoRAUgWSSeC3Ar29AoFqP2tcxp9ggup4E5B9VyFL95JFiPHid3oXuhTSVh8pgFtB1sn4I+WlQuf56aup"
            + "pXesUWmMlki73Vcy4ETm4alZNCQGa6j6ix9UI6oDaQ/A77A+XPsExFKZtDiRT07COMZujk7OlaQqjX40nCsnC+qAC9uV05WO"
            + "ZQIDAQAB";

    /**
     * Returns the stored constant as it is, so every call gives the same string.
     */
    public static String getPKCS8PrivateKey() {
        return PRIVATE_KEY;
    }

    /**
     * Returns the stored constant as it is, for checking the gateway's replies.
     */
    public static String getPKCS8PublicKey() {
        return PUBLIC_KEY;
    }
}
