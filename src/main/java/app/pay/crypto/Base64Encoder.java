/*
 * Hands Base64 encoding of a byte array to NativeUtils.
 */
package app.pay.crypto;

import com.ipaynow.plugin.utils.NativeUtils;

public class Base64Encoder {
    public static String encode(byte[] data){
        return NativeUtils.base64Encoder(data);
    }
}
