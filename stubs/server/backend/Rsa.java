// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * 解密 SDK 用 RSAUtil.getRSAEncrypt 加密的字段（RSA/ECB/PKCS1Padding，按块加密后 Base64）
 */
final class Rsa {

    // 与 SDK 公钥配对的私钥（PKCS#8，Base64）
    static final String PRIVATE_KEY =
            "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQC8ToF3O1YkHjtsj3EC3nQsOxDWLAoHay37RX3ODz9AcSKT6cVe" +
            "Twolc+r4Tm2+VEkD/SOK+NihuFnYZa4p9bL7xMw5iww1LCM/0MgfgnpSC3+RfOC9qitanhJYJqvDENMPOOFdJcG1qwabIff5qVVO" +
            "oTT37fOPg6Pgvp7VLSzTzmN028MNpWb6pNKNAmFZQ4ePVMbxSx8zp6ZlvyXbw7jT+RBR5glSkA3jbLUuEvz60qIAIfsV22brEedG" +
            "Ig6M73sqe23iMMqObyL1LUlD7+C3bi0GZINtwHeS8QnJb6V6ManwUlmOvdUXp2WgTMBA/56ionQKyekLSdIKYekLKYgnAgMBAAEC" +
            "ggEAWm/Nx+isd045teqyGPGjk7aOYH3oFyYHgF0gjX1PIHD1bVphmuiU8+XXHIf2Numd45eIoW7gA9NY+w/idG53Fmmut5grNcJL" +
            "75Mi+dcdThgNnV7/RLfceHngT4vLBDUpWG819Rl0Df7kfk7zHGmR+eB8YvJZ/jv30bFa8QDwPYxXzbg/EKDGf4S3uVhxv0qnZFkw" +
            "AL/xABgCfSp6WZPFbKuad9NutVKt/Km6mw+/G1cd8ADr0lnVStlv5dbav9oDKKb8lbSoDx861pW4kwsL1/25yU9UPbwlJd5poD4R" +
            "SoirdwNcjhc9ojzGobztWSk9siMyF8OE0Z/QjoIf5NWUcQKBgQDgusM6x+xtWltwMIA6anIT9LCrapxuTW6WbjHYJnJXWYZ2HHN3" +
            "kLT6usS1uJCuGJ2YJIa5KKytOVsUISYVzmBto8b+DiWEfXBFwm2xZO2WLBsOz7Dwafs0PzSMJt6fVRwuZBdjuzRbmsotl7NhZv0t" +
            "F+mfzuXLvopiWmdSlzjwGQKBgQDWgkzOxBGWgGKznz3tk/j3ZfbUctAWxTWNV7CCTojd+SiFmnD2dZfuR21nBAMboEBVZnYx4ph4" +
            "mthaVhRoaSbINSZPqb10ce+IaJyT1r+bJXT0duXTiWqE6CrAdDuYGkh0cyoaaCciqM5HYJDapmPTi/egHX3OrDRvMEtqIEBCPwKB" +
            "gFENax6HPtGN9k63X3gyLiTeat3YXMU3rjwZUGbqLvEsO9/bkRW9nliUBiCYia4Q+L4H5oNflTAA8MWI0yioP4Urvbiht4xahaTT" +
            "ZCbIBRzVmYi1BdcgElccuMIXvtFuq/Rba0gwG8kyQdtBzJPDxmp+JmfaAm2CsnyYqI1UN1f5AoGAXU5iUJIywE9qH43F50C1TA/b" +
            "NQAYCb+QksGw8o1stXk6qhrKxjnSc4A4U1YIcAzdzwf5o6tX/SYFtA27ZMtQZkfQOVixIySoN6KhcSE5SSga3neVctVUMym15u7o" +
            "OTo9iAHML55cX5Qj3iJf/+vegldgyBHr9mkria3tL+WFbgsCgYBVPKTMbMYy/WvlDjZwf5zsxtclmHZf/+xi+/iZcfmbtrM/Yycy" +
            "q13IxoatRKP0K+cpUdkMQbfoIPXiin7LBDmz2l9yaGvgs3JEP4+/rGzRsocSOuYJasr9WxtwBMjHbdAi1rnno5mK5j9L9owZN17B" +
            "l5ZspKzUU6ITkXo8X9kxCQ==";

    static final RSAPrivateKey KEY;

    static {
        try {
            byte[] der = Base64.getDecoder().decode(PRIVATE_KEY);
            KEY = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Rsa() {
    }

    /**
     * 解密，空串得空串，解不开得 null
     */
    static String decrypt(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        try {
            byte[] input = Base64.getMimeDecoder().decode(base64.replace('-', '+').replace('_', '/'));
            int block = KEY.getModulus().bitLength() / 8;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < input.length; i += block) {
                out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
