/*
 * Static helpers that gather device and app facts (emulator heuristics, channel number, free
 * storage, ABI list, identifiers, screen size, version info), plus text and money formatting. Most
 * methods read the shared application context from AppContextHolder, so it must be set before they
 * are called. The channel number is resolved through a chain of sources and cached in channelCode.
 * The device key joins a telephony id with a UUID that is mirrored between default
 * SharedPreferences and KeyValueStore. Channel and brand values can also come from marker entries
 * inside the installed APK's zip file.
 */
package app.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.app.ActivityCompat;

import app.core.AppContextHolder;
import app.config.ConfigHolder;
import app.device.config.ConfigFileReader;
import app.report.SdkChannelManager;
import common.storage.ApkChannel;
import com.brivivia.framework.debug.LogUtil;
import com.brivivia.sdk.common.entity.ChlConfInfo;
import app.device.ResourceIds.StringIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备相关的工具类
 */
public class DeviceUtil {

    /**
     * Cached channel, where 0 means not yet resolved; once getChannel stores a positive value,
     * later calls return it directly.
     */
    public static long channelCode;

    /**
     * 判断模拟器，依次判断，蓝牙不可用，没有光传感器，是否模拟器构建信息，是否X86
     */
    public static boolean isEmulator(Context context){
        // Short-circuit OR: the first heuristic that reports true stops the rest, so the
        // process-spawning cpuinfo read in isX86Cpu only runs when every cheaper check returned
        // false.
        return isBluetoothUnavailable() || lacksLightSensor(context) || isEmulatorBuild() || isX86Cpu();
    }

    //获取渠道号
    public static long getChannel() {
        // Sources are tried in the order stored value, config file, APK marker entry, raw
        // resource, each only while the result is still 0; a negative cached value matches none of
        // the checks and is returned as is.
        if (channelCode > 0) {
            return channelCode;
        } else if (channelCode == 0) {
            channelCode = getChannelFromStore();
        }
        if (channelCode == 0) {
            channelCode = getChannelFromFile();
        }
        if (channelCode == 0) {
            channelCode = getChannelFromApk();
        }
        if (channelCode == 0) {
            // When the raw resource is missing or unusable this returns 10000, so in that case the
            // cache ends non-zero and later calls skip the lookups.
            channelCode = getChannelFromRawRes();
        }
        return channelCode;
    }

    //可用存储空间
    public static long getAvailableStorage() {
        //取得Android数据目录
        File path = Environment.getDataDirectory();
        //得到一个StatFs的对象
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes available to apps = free block count × block size, e.g. 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000.
        return availableBlocks * blockSize;
    }

    /**
     * 是否缺少光传感器
     */
    public static Boolean lacksLightSensor(Context context) {
        try {
            // Get an instance of the SensorManager
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Get the default light sensor
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // No light sensor means it is missing
            return (sensor == null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when the sensor lookup throws, so a failure counts as having a light sensor
        // rather than as an emulator sign.
        return false;
    }

    public static String getBrandType() {
        // Default comes from a string resource and is kept unless an APK entry carries the brand
        // marker.
        String brand = AppContextHolder.getContext().getString(StringIds.defaultBrandType);
        String sourcePath = AppContextHolder.getContext().getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourcePath);
            Enumeration e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                String entryName = entry.getName();
                // Uses contains, so the marker may sit anywhere in the entry path; the suffix
                // after it becomes the brand, e.g. META-INF/brand_type_abc yields abc, and the
                // first match wins.
                if (entryName.contains("META-INF/brand_type_")) {
                    brand = entryName.replace("META-INF/brand_type_", "");
                    break;
                }
            }
        } catch (Exception e) {
            // On any zip error the resource default is returned.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return brand;
    }

    //从配置文件中获取渠道号
    public static long getChannelFromFile() {
        // Returns 0 when the config value is empty or not a valid long, which lets getChannel move
        // to the next source.
        String channelStr = ConfigFileReader.readChannel(AppContextHolder.getContext());
        if (!TextUtils.isEmpty(channelStr)) {
            try {
                return Long.parseLong(channelStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    //从apk文件中获取渠道号
    public static long getChannelFromApk() {
        long channel = 0;
        String sourcePath = AppContextHolder.getContext().getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourcePath);
            Enumeration e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                String entryName = entry.getName();
                // First entry carrying the channel marker decides; its suffix must be a plain
                // number.
                if (entryName.contains("META-INF/btgo_channel_")) {
                    String strChannel = entryName.replace("META-INF/btgo_channel_", "");
                    // A non-numeric suffix throws here; the catch leaves channel at 0 and ends the
                    // scan, so later entries are not examined.
                    channel = Long.parseLong(strChannel);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    //从raw中获取渠道号
    public static long getChannelFromRawRes() {
        BufferedReader bufferedReader = null;
        InputStream stream = null;
        try {
            // getIdentifier yields 0 when no raw resource of that name exists; openRawResource
            // then throws and the method falls through to the 10000 default.
            stream = AppContextHolder.getContext().getResources().openRawResource(getResourceId("btgo_channel", "raw", AppContextHolder.getContext()));
            bufferedReader = new BufferedReader(new InputStreamReader(stream));
            String str;
            List<String> list = new ArrayList<>();
            while ((str = bufferedReader.readLine()) != null) {
                // Blank lines are ignored so trailing newlines do not count as extra lines.
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                list.add(str);
            }
            // Only a resource with exactly one non-blank line is used; zero or several lines give
            // the default.
            if (list.size() == 1) {
                return Long.parseLong(list.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e2) {
            }
        }
        // Fallback channel used when the raw resource cannot supply one.
        return 10000;
    }

    //从存储中获取渠道号
    public static long getChannelFromStore() {
        // Returns 0 for an empty or non-numeric stored value so the chain in getChannel continues.
        String channelStr = getStoredChannel();
        if (!TextUtils.isEmpty(channelStr)) {
            try {
                return Long.parseLong(channelStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    //获取cpu类型
    public static String getAbis() {
        // On API 21+ joins SUPPORTED_ABIS in their listed order with commas, skipping empty
        // entries, e.g. {arm64-v8a, armeabi-v7a} gives arm64-v8a,armeabi-v7a; older releases
        // report only CPU_ABI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            String abis = "";
            String[] arr = Build.SUPPORTED_ABIS;
            if(arr != null && arr.length > 0){
                for(String str : arr){
                    if(!TextUtils.isEmpty(str)){
                        abis += str+",";
                    }
                }
            }
            if(abis.length() > 0) {
                // Removes the trailing comma added after the last ABI.
                abis = abis.substring(0, abis.length() - 1);
            }
            return abis;
        }else{
            return Build.CPU_ABI;
        }
    }

    //获取设备标识
    public static String getDeviceId() {
        Context context =  AppContextHolder.getContext();
        String deviceId = "";
        // From API 29 the telephony id is not read at all, so the result there is always empty.
        if (Build.VERSION.SDK_INT < 29) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE it returns empty before making the call that needs that
                // permission.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Normalizes both null and the literal text null to an empty string.
        if (deviceId == null || "null".equalsIgnoreCase(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Result looks like id-uuid, or -uuid when the device id is empty; the class lock serializes
     * callers coming through here so two first calls cannot each generate a different UUID.
     */
    public static synchronized String getDeviceKey() {
        String deviceId = getDeviceId();
        String uuid = getUuid();
        return deviceId + "-" + uuid;
    }

    //获取设备型号
    public static String getModel() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Keeps only letters, digits, underscore, space and dot, then turns spaces into
            // underscores, e.g. Pixel 7 (Pro) becomes Pixel_7_Pro.
            model = model.replaceAll("[^A-Za-z_0-9 .]", "");
            return model.replaceAll(" ", "_");
        } else {
            return "";
        }
    }

    //获取屏幕尺寸（不含虚拟按键部分，全面屏实际尺寸需要获取底部虚拟按键高度）
    public static String getScreenSize(){
        // Portrait order, width first, e.g. 1080*2340.
        int[] sizes = getScreenDimensions(false);
        return sizes[0]+"*"+sizes[1];
    }
    //获取sdk版本
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    //操作系统版本
    public static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(version)) {
            // Same sanitizing as getModel, e.g. 14 Beta stays 14_Beta.
            version = version.replaceAll("[^A-Za-z_0-9 .]", "");
            return version.replaceAll(" ", "_");
        } else {
            return "";
        }
    }

    //获取存储的渠道号
    public static String getStoredChannel() {
        // Returns empty instead of calling ApkChannel when no context is set yet.
        if (AppContextHolder.getContext() != null) {
            return ApkChannel.getChannel(AppContextHolder.getContext());
        } else {
            return "";
        }
    }


    public static String getToutiaoOaid() {
        return SdkChannelManager.getToutiaoOaid();
    }

    /**
     * The UUID has two copies, checked in order: SharedPreferences key sp_uuid, then the
     * KeyValueStore file, and only if both are empty a new random one is made.
     */
    public static String getUuid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
        String uuid = prefs.getString("sp_uuid", "");
        if (!TextUtils.isEmpty(uuid)) {
            // Re-saved on every hit so the file copy is refilled if it was cleared.
            KeyValueStore.getInstance().saveUuid(uuid);
            return uuid;
        }

        String keyValueStoreUuid = KeyValueStore.getInstance().getStoredUuid();
        if (!TextUtils.isEmpty(keyValueStoreUuid)) {
            // Restores the preferences copy from the file; commit writes synchronously before
            // returning.
            prefs.edit().putString("sp_uuid", keyValueStoreUuid).commit();
            return keyValueStoreUuid;
        }
        // Random UUID with its four dashes removed, leaving 32 hex characters.
        String newUuid = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString("sp_uuid", newUuid).commit();
        KeyValueStore.getInstance().saveUuid(newUuid);
        return newUuid;
    }

    //获取版本VersionCode
    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo(AppContextHolder.getContext());
        // Falls back to 1000 when the package lookup fails.
        return packageInfo != null ? packageInfo.versionCode : 1000;
    }

    //获取版本名称
    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo(AppContextHolder.getContext());
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Counts as configured only when a channel config exists with a non-empty brand name;
     * replaceAppName relies on this before reading the config.
     */
    public static boolean hasChannelConfig() {
        ChlConfInfo confEntity = ConfigHolder.getInstance().getChannelConfig();
        return confEntity != null && !TextUtils.isEmpty(confEntity.getBrandName());
    }

    /**
     * 判断是否是模拟器
     */
    public static boolean isEmulatorBuild() {
        boolean emulator = false;
        try {
            String fingerprint =  Build.FINGERPRINT;
            // Each matching rule returns true at once; lower-casing makes the vbox and test-keys
            // checks case-insensitive, while the remaining checks are case-sensitive.
            if(fingerprint.startsWith("generic")
                    || fingerprint.toLowerCase().contains("vbox")
                    || fingerprint.toLowerCase().contains("test-keys")){
               return true;
            }
            String model = Build.MODEL;
            if(model.contains("google_sdk")
                    || model.contains("Emulator")
                    || model.contains("Android SDK built for x86")){
                return true;
            }
            if(Build.MANUFACTURER.contains("Genymotion")){
                return true;
            }
            if(Build.BRAND.startsWith("generic")
                    && Build.DEVICE.startsWith("generic")){
                return true;
            }
            if("google_sdk".equals(Build.PRODUCT)){
                return true;
            }
        } catch (Exception e) {
            // A null Build field throws inside the checks, which leaves the result false.
            e.printStackTrace();
        }
        return emulator;
    }

    /**
     * 蓝牙是否不可用
     */
    public static boolean isBluetoothUnavailable(){
        try {
            // 取得本地蓝牙适配器，null 为没有
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Both a missing adapter and one with an empty name count as unavailable.
            if (bluetoothAdapter == null){
                return true;
            }else {
                String name = bluetoothAdapter.getName();
                if (TextUtils.isEmpty(name)) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when no rule matched or the adapter call threw.
        return false;
    }

    /**
     * 读取CPU信息
     */
    public static String readCpuInfo() {
        String result = "";
        Process process = null;
        try {
            // Runs cat as a child process; lines are joined without separators and lower-cased so
            // isX86Cpu can use plain substring tests.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (Exception e) {
        } finally {
            // 结束进程并关闭它的流
            if (process != null) {
                // Destroys the child process even when reading fails; any error leaves the result
                // empty.
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 检测CPU是否是Intel或AMD
     */
    public static boolean isX86Cpu() {
        String cpuInfo = readCpuInfo();
        if (cpuInfo == null) {
            return false;
        }
        // An empty cpuinfo string matches neither token and so gives false.
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo;
    }
    //BRAND
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 根据资源名称和类型获取资源id
     */
    public static int getResourceId(String resourceName, String type, Context context) {
        // Returns 0 when no resource with that name and type exists.
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    /**
     * 根据设置替换应用名
     */
    public static String replaceAppName(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // Replacements happen only with a channel config; otherwise, or on any error, the text
            // is returned unchanged.
            if (DeviceUtil.hasChannelConfig()) {
                Context context = AppContextHolder.getContext();
                ChlConfInfo confEntity = ConfigHolder.getInstance().getChannelConfig();
                String newText = text.replace(context.getString(StringIds.originalAppName), confEntity.getAppName());
                // The longer brand token is replaced before the shorter one; reversed, the shorter
                // replacement would split the longer token and leave its suffix behind.
                newText = newText.replace("BTGO游戏", confEntity.getBrandName());
                newText = newText.replace("BTGO", confEntity.getBrandName());
                return newText;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    // 手机上的点转换为像素的工具
    public static int dpToPx(float dp) {
        float density = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }


    /**
     *
     * @param landscape true 横向 false 纵向
     */
    public static int[] getScreenDimensions(boolean landscape){
        // landscape swaps width and height.
        int width;
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = ((WindowManager)AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
            // On API 30+ the window bounds minus system-bar insets are used, ignoring visibility
            // so hidden bars are still subtracted.
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            if(landscape) {
                // Landscape reports the bounds height, minus top and bottom insets, as the width.
                width = windowMetrics.getBounds().height() - insets.top - insets.bottom;
                height = windowMetrics.getBounds().width() - insets.left - insets.right;
            }else{
                width = windowMetrics.getBounds().width() - insets.left - insets.right;
                height = windowMetrics.getBounds().height() - insets.top - insets.bottom;
            }
        } else {
            WindowManager windowManager = (WindowManager)AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Earlier releases use the default display metrics with no inset subtraction.
            width = landscape ? dm.heightPixels : dm.widthPixels;
            height = landscape ? dm.widthPixels : dm.heightPixels;
        }
        return new int[]{width,height};
    }




    /**
     * 获取App的名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // The label is cast straight to String.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    //是否安装了某个app
    public static boolean isPackageInstalled(String packageName) {
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        try{
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch turns that into false.
            PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if(packageInfo != null){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * 格式化显示金额
     *
     * @return 小数点截取，小数点后全为零时只显示前面部分
     */
    public static String formatYuan(int fen) {
        // Divides as a double and drops an all-zero fraction, e.g. 1200 fen gives 12.0, returned
        // as 12; 1250 gives 12.5 and 1205 gives 12.05.
        String money = String.valueOf(fen / 100D);
        String[] parts = money.split("\\.");
        if (parts != null && parts.length > 1) {
            String integerPart = parts[0];
            String decimalPart = parts[1];
            boolean isAllZero = true;
            for (int i = 0; i < decimalPart.length(); i++) {
                char digit = decimalPart.charAt(i);
                if (digit != '0') {
                    isAllZero = false;
                    break;
                }
            }
            if (isAllZero) {
                return integerPart;
            } else {
                return money;
            }
        } else {
            return money;
        }
    }

    //根据resId获取string
    public static String getResourceString(int resId) {
        // Loads the string resource and passes it through the channel-config name replacement.
        return replaceAppName(AppContextHolder.getContext().getString(resId));
    }

    //根据包名校验对应的包
    public static boolean isPackageInstalledWithVersion(String packageName, int versionCode) {
        // True only when the package is installed and its versionCode equals the given one
        // exactly.
        boolean checkFlag = false;
        if (TextUtils.isEmpty(packageName)) {
            return checkFlag;
        }
        try {
            PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return checkFlag;
            }
            if (versionCode == packageInfo.versionCode) {
                checkFlag = true;
            } else {
                checkFlag = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return checkFlag;
    }

    //元转化为分，以String表示
    public static int yuanToFen(String yuanStr) {
        // Empty input and parse errors both leave 0.
        int fen = 0;
        if (TextUtils.isEmpty(yuanStr)) {
            return fen;
        }
        LogUtil.d("changYuanToFen", "yuan = " + yuanStr);
        try {
            if (yuanStr.contains(".")) {
                int dotIndex = yuanStr.indexOf(".");
                // dotSpice counts the dot plus the digits after it, so above 2 means at least two
                // fraction digits; any further digits are truncated, e.g. 12.345 gives 34 + 1200 =
                // 1234.
                int dotSpice = yuanStr.length() - dotIndex;
                String fenStr = "0";
                int fenPart;
                if (dotSpice > 2) {
                    fenStr = yuanStr.substring(dotIndex + 1, dotIndex + 3);
                    fenPart = Integer.valueOf(fenStr);
                } else if (dotSpice > 1) {
                    fenStr = yuanStr.substring(dotIndex + 1, dotIndex + 2);
                    // One fraction digit is tenths, e.g. 12.5 gives 5 × 10 = 50, plus 1200 = 1250;
                    // a trailing dot as in 12. adds 0.
                    fenPart = Integer.valueOf(fenStr) * 10;
                } else {
                    fenPart = 0;
                }
                // ".5"这样没有整数部分的金额按0元计
                int yuan = dotIndex == 0 ? 0 : Integer.valueOf(yuanStr.substring(0, dotIndex));
                fen = fenPart + yuan * 100;
            } else {
                // Whole-yuan input, e.g. 7 gives 700.
                fen = Integer.valueOf(yuanStr) * 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("changYuanToFen", "fen = " + fen);
        return fen;
    }

}
