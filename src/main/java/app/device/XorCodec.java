/*
 * Reversible string scrambling: encodeString XORs the string's default-charset bytes with a fixed
 * key repeated across the input, then renders them as hex. decodeString parses the hex and applies
 * the same in-place XOR, which undoes it because XOR with the same key byte twice restores the
 * original byte. Null input yields an empty string.
 */
package app.device;

import com.brivivia.framework.utils.MD5Util;

public class XorCodec {

    public static void xorBytes(final byte[] srcBytes) {
        if (srcBytes == null || srcBytes.length <= 0) {
            return;
        }
        final int srcLength = srcBytes.length;
        final byte[] keyBytes = "BTGo#171013".getBytes();
        final int keyLength = keyBytes.length;
        for (int i = 0; i < srcLength; ++i) {
            srcBytes[i] ^= keyBytes[i % keyLength];
        }
    }

    public static String decodeString(String sHex) {
        if (sHex != null) {
            byte[] sB = MD5Util.hexStringToByte(sHex);
            xorBytes(sB);
            return new String(sB);
        } else {
            return "";
        }
    }

    public static String encodeString(String sStr) {
        if (sStr != null) {
            byte[] sB = sStr.getBytes();
            xorBytes(sB);
            return MD5Util.toHexString(sB);
        } else {
            return "";
        }
    }

} // class XorCodec
