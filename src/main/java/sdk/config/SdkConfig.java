/*
 * Holds SDK-wide static configuration: a list of common parameter names, the application context,
 * server addresses and an RSA public key read from the plugin_phone native library, a mode value
 * and a debug flag. Each nested class loads its native values in its own static initializer on
 * first use, and a failed load leaves empty strings instead of throwing. Environment.mode is
 * shared state read by the URL and key getters, so it must be set before they are called for them
 * to pick the intended value.
 */
package sdk.config;

import android.content.Context;
import android.util.Log;

import com.ipaynow.plugin.utils.NativeUtils;

import java.util.ArrayList;

/**
 * SDK常量类定义
 *
 */
public final class SdkConfig {

    /**
     * 通用的参数名列表
     */
    public static ArrayList<String> paramNames;
    /**
     * 应用上下文
     */
    public static Context appContext;

    static {
        //通用参数名
        paramNames = new ArrayList<String>();
        // The list is filled once when SdkConfig is first loaded and keeps this insertion order.
        // Nothing here prevents callers from changing it later.
        paramNames.add("$change");
        paramNames.add("payChannelType");
        paramNames.add("mhtOrderTimeOut");
        paramNames.add("outputType");
        paramNames.add("mhtOrderDetail");
        paramNames.add("mhtCharset");
        paramNames.add("mhtLimitPay");
        paramNames.add("mhtSubAppId");
        paramNames.add("mhtReserved");
        paramNames.add("consumerId");
        paramNames.add("consumerName");
    }

    /**
     * 服务地址常量类
     */
    public static class ServerUrls
    {
        public static final String serverUrl ;
        public static final String testUrl;
        public static final String prodUrl;
        public static final String sandboxUrl;
        public static final String backupUrl;
        public static final String fallbackUrl;

        static {
            // 读取失败时，已读到的地址保留，当前及之后的地址为空
            String tmpUrl = "";
            String tmpTestUrl = "";
            String tmpProdUrl = "";
            String tmpSandboxUrl = "";
            String tmpBackupUrl = "";
            String tmpFallbackUrl = "";
            try {
                System.loadLibrary("plugin_phone");
                tmpUrl = NativeUtils.getContent("ISU");
                tmpTestUrl = NativeUtils.getContent("ISPU");
                tmpProdUrl = NativeUtils.getContent("ISTU");
                tmpSandboxUrl = NativeUtils.getContent("ISVZTU");
                tmpBackupUrl = NativeUtils.getContent("IU");
                tmpFallbackUrl = NativeUtils.getContent("ITU");
            } catch (Throwable t) {
                tmpBackupUrl = "";
                Log.e("PluginSdk error","获取服务器地址失败");
            }
            // Blank final fields can be assigned only once, so the values are gathered in locals
            // inside the try and copied here after it, whether or not the native reads succeeded.
            serverUrl = tmpUrl;
            testUrl = tmpTestUrl;
            prodUrl = tmpProdUrl;
            sandboxUrl = tmpSandboxUrl;
            backupUrl = tmpBackupUrl;
            fallbackUrl = tmpFallbackUrl;
        }

        /**
         * 获取异常上报地址
         */
        public static String syncExceptionUrl() {
            // Mode 1 gets the release address, modes 2 and 3 share the staging address, and every
            // other value, including the default 0, gets the last address.
            switch (Environment.mode) {
                case 1:
                    return "https://gateway.example/api_release/sdk/syncException";
                case 2:
                case 3:
                    return "https://staging.gateway.example/api/payment/sdk/syncException";
                default:
                    return "https://gateway.example/sdk/syncException";
            }
        }

        /**
         * 获取备用地址
         */
        public static String getFallbackUrl() {
            // Only modes 2 and 3 return fallbackUrl; every other mode returns backupUrl, which is
            // "" when native loading failed.
            switch (Environment.mode) {
                case 0:
                case 1:
                    return backupUrl;
                case 2:
                case 3:
                    return fallbackUrl;
                default:
                    return backupUrl;
            }
        }

        /**
         * 获取服务器地址
         */
        public static String getServerUrl() {
            // Each of modes 1, 2 and 3 maps to its own field, and 0 or any unlisted value falls
            // back to serverUrl. Any field can be "" when its native read was not reached.
            switch (Environment.mode) {
                case 1:
                    return testUrl;
                case 2:
                    return prodUrl;
                case 3:
                    return sandboxUrl;
                case 0:
                default:
                    return serverUrl;
            }
        }
    };

    /**
     * 加密密钥常量类
     */
    public static final class RsaKeys {
        /** 加密密钥（rsa钥） */
        public static final String publicKey;

        static {
            // A local variable is used for the same reason as in ServerUrls: publicKey is a blank
            // final and must be assigned exactly once after the try.
            String rsaKey;
            try {
                System.loadLibrary("plugin_phone");

                // 读取MK内容，结果未使用
                NativeUtils.getContent("MK");

                rsaKey = NativeUtils.getContent("RSAK");
            } catch (Throwable t) {
                rsaKey = "";
            }
            publicKey = rsaKey;
        }

        /**
         * 获取rsa加密密钥.
         *
         * @return rsa公钥
         */
        public static String getPublicKey() {
            // 模式1至3使用内置公钥
            switch (Environment.mode) {
                case 1:
                case 2:
                case 3:
                    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1MLevZ7IPgEcx9hQANi1s/jqAYSk//uRoXBXixhMBAj/F07g/PgvFOZ79mR0E8pT1Jhyj1WN/HlahIYenieciJ1P/L8KHZoZR0hKeZ4K8g951AaZbL5B1HnrPpggZ8rNgeo0TsoK3uaWC9eSRW6zEhSR8hE/EE7CrI+eUlji8dFm3kw6MwUfbZpfH/+fePLijTMWl9KL8Nmb+kYjYtQdjiaee/IjNdjnrxlMFJ1ymXU0v4BvCn9uc7JL0PiHDwpyjtYZPX+wtimRNzOfuyXrZr/7yElKnsO3q/OmQ6cmC9qUyf0iaIGbtnVknZtVmozvFMLjxQGUK+z/hGk09pZ0SQIDAQAB";
                // Mode 0 and any value outside 1 to 3 return the natively loaded key, which is ""
                // if the library or the read failed.
                default:
                    return publicKey;
            }
        }
    }

    /**
     * 运行环境参数类
     */
    public static final class Environment {
        /**
         * Defaults to 0, which selects serverUrl, backupUrl, the native public key and the default
         * exception address.
         */
        public static int mode;
    }

    /**
     * 调试模式开关
     */
    public static class DebugFlags {
        /**
         * Defaults to false when the class loads.
         */
        public static boolean enabled;
    }
}
