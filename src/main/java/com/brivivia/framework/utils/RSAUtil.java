/*
 * Encrypts a string with the embedded server public key and returns the ciphertext as Base64
 * without line breaks, or null on any failure.
 */
package com.brivivia.framework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密（密码、令牌、验证码上报服务器前加密）
 */
public class RSAUtil {

    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    // 服务器公钥（X.509，Base64）
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvE6BdztWJB47bI9xAt50LDsQ1iwKB2st+0V9zg8/QHEik+nFXk8KJXPq+E5tvlRJA/0jivjYobhZ2GWuKfWy+8TMOYsMNSwjP9DIH4J6Ugt/kXzgvaorWp4SWCarwxDTDzjhXSXBtasGmyH3+alVTqE09+3zj4Oj4L6e1S0s085jdNvDDaVm+qTSjQJhWUOHj1TG8UsfM6emZb8l28O40/kQUeYJUpAN42y1LhL8+tKiACH7Fdtm6xHnRiIOjO97Kntt4jDKjm8i9S1JQ+/gt24tBmSDbcB3kvEJyW+lejGp8FJZjr3VF6dloEzAQP+eoqJ0CsnpC0nSCmHpCymIJwIDAQAB";

    /**
     * 公钥加密
     *
     * @param content 明文
     * @return Base64密文，失败为null
     */
    public static String getRSAEncrypt(String content) {
        try {
            // The key is decoded and rebuilt on every call; nothing is cached.
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The UTF-8 bytes must fit in one RSA block, which is the modulus size minus 11 bytes
            // under PKCS#1 padding. Longer input, or null content, throws and the method returns
            // null. The padding is random, so the same input gives different ciphertext on each
            // call.
            byte[] output = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(output, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
