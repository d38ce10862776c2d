/*
 * Checks a SHA1withRSA signature over the UTF-8 bytes of a string, using a Base64 X.509 public key
 * and a Base64 signature. Any parsing, decoding or verification error is printed and gives false,
 * so callers get only a yes or no.
 */
package app.pay.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaVerifier {

    public static boolean verify(String sign_str_org, String sign_bt64, String public_key_str) 
    {
        boolean sign_result = false;
        try {
            // 读取公钥&Base64解码
            KeyFactory key_factory = KeyFactory.getInstance("RSA");
            byte[] keybyte = Base64.decode(public_key_str, Base64.DEFAULT);
            PublicKey public_key = key_factory.generatePublic(new X509EncodedKeySpec(keybyte));

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(public_key);
            signature.update(sign_str_org.getBytes("UTF-8"));
            sign_result = signature.verify(Base64.decode(sign_bt64, Base64.DEFAULT));

        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return sign_result;
    }
}
