/*
 * Encrypts data with an RSA public key supplied as Base64 X.509 text. Input is split into chunks
 * of at most 245 bytes, each chunk is encrypted with PKCS#1 v1.5 padding, and the joined
 * ciphertext comes back as Base64, or null on failure.
 */
package app.pay.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String algorithm = "RSA/ECB/PKCS1Padding";
    /**
     * These sizes assume a 2048-bit key: 256-byte blocks, minus the 11 bytes PKCS#1 v1.5 padding
     * needs, leaves 245 input bytes.
     */
    public static int outputBlockSize = 256;
    public static int inputBlockSize = 245;

    public static PublicKey parsePublicKey(String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            // 读取公钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            return keyFactory.generatePublic(keySpec);
        } catch (Throwable t) {
            // rethrowUnchecked never returns; writing throw here satisfies the compiler's need for
            // a return value.
            throw rethrowUnchecked(t);
        }
    }

    // 公钥加密
    public static String encrypt(String publicKey, byte[] data) {
        ByteArrayOutputStream dataOut = null;

        // 计算输出流缓冲长度
        int divider = data.length / inputBlockSize;
        int initialBufLen = (data.length % inputBlockSize == 0 ? divider
                : divider + 1)
                * outputBlockSize;
        int outputLen = 0;
        dataOut = new ByteArrayOutputStream(initialBufLen);

        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(publicKey));
            // For 500 bytes, the chunks start at offsets 0, 245 and 490, and the last one is 10
            // bytes. Empty data skips the loop and encodes an empty array.
            while (outputLen < data.length) {
                byte[] tmpBuffer = cipher.doFinal(data, outputLen,
                        data.length - outputLen > inputBlockSize ? inputBlockSize
                                : data.length - outputLen);
                // 分段加密
                dataOut.write(tmpBuffer);
                // The offset moves a full block even after a short final chunk; passing the length
                // ends the loop.
                outputLen += inputBlockSize;
            }

            byte[] output = dataOut.toByteArray();
            // Base64.DEFAULT wraps its output with line breaks.
            return Base64.encodeToString(output, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                dataOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
