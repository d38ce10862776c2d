/*
 * Installs APK files and XAPK bundles through a single background worker thread, and tracks which
 * packages are in progress. init must be called first, since it creates the PackageManager, the
 * tracking tables and the HandlerThread that the other methods use. install picks a path by
 * extension: a plain APK goes through installApk, which validates it, marks its package as
 * installing and queues a message. An XAPK is unpacked on a new thread into the data and APK
 * directories, and its APK then takes the same path. The worker hands each message to
 * finishInstall, which starts installation, clears the in-progress mark and records the path.
 */
package app.nav;

import app.core.AppContextHolder;
import app.device.PathConfig;
import app.device.ResourceIds;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brivivia.framework.utils.FileUtil;
import com.brivivia.framework.utils.PackageUtil;
import com.brivivia.framework.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class InstallHelper {

   private static final int MSG_START_INSTALL = 0x20;

   public interface InstallCallback {
      void onInstalled(String pkgPath, String pkgName, int versionCode);
   }

   private static Context appContext;
   private static PackageManager packageManager;
   /**
    * Holds package names that are queued but not yet handed to the installer; it is read and
    * changed only in methods synchronized on the instance.
    */
   private static HashSet<String> installingPackages;
   /**
    * Maps a package name to the APK path last handed to the installer.
    */
   public static Hashtable<String, String> installedPaths;
   /**
    * Maps a package name to the XAPK file its APK was extracted from.
    */
   public static Hashtable<String, String> apkPaths;

   private static InstallHelper instance;

   private static InstallHandler handler;
   private static HandlerThread workerThread;
   private InstallCallback callback;

   public static InstallHelper getInstance() {
      if (instance == null) {
         instance = new InstallHelper();
      }
      return instance;
   }

   public synchronized boolean isInstalling(String pkgName) {
      return installingPackages.contains(pkgName);
   }

   public static PackageManager getPackageManager(){
      return packageManager;
   }

   public static Hashtable getApkPaths(){
      return apkPaths;
   }

   public synchronized void installApk(String pkgPath) {
      // 文件是否存在
      if (TextUtils.isEmpty(pkgPath) || !FileUtil.isFileExist(pkgPath)) {
         return;
      }

      // Flag 0 reads only the basic manifest data; a null result means the archive could not be
      // parsed as a package.
      PackageInfo info = packageManager.getPackageArchiveInfo(pkgPath, 0);
      // 无效安装包
      if (info == null) {
         ToastUtil.show(ResourceIds.StringIds.INVALID_APK);
         return;
      }

      String pkgName = info.packageName;
      int versionCode = info.versionCode;

      // 正在安装
      if (isInstalling(pkgName)) {
         ToastUtil.show(ResourceIds.StringIds.ALREADY_INSTALLING);
         return;
      }

      // The mark is set under the instance lock before queueing, so a second call for the same
      // package is refused until finishInstall removes it.
      installingPackages.add(pkgName);

      // 发送消息到队列，进入异步处理
      Message msg = handler.obtainMessage();
      // The bundle carries the path, package name and version code to the worker thread, where
      // handleMessage unpacks them by the same keys.
      msg.what = MSG_START_INSTALL;
      Bundle bundle = new Bundle();
      bundle.putString("filePath", pkgPath);
      bundle.putString("packageName", pkgName);
      bundle.putInt("versionCode", versionCode);
      msg.setData(bundle);
      handler.sendMessage(msg);
   }

   private final class InstallHandler extends Handler {

      public InstallHandler(Looper looper) {
         super(looper);
      }

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
            case MSG_START_INSTALL:

               Bundle bundle = msg.getData();
               String filePath = bundle.getString("filePath");
               String pkgName = bundle.getString("packageName");
               int versionCode = bundle.getInt("versionCode");
               // A missing name becomes an empty string so finishInstall can compare and store it.
               if (pkgName == null)
                  pkgName = "";


               InstallHelper.this.doInstall(filePath, pkgName, versionCode);
               break;
         }
      }
   }

   public void init(Context context) {
      this.appContext = context;
      this.packageManager = context.getPackageManager();
      installingPackages = new HashSet<String>();
      installedPaths = new Hashtable<String, String>();
      apkPaths = new Hashtable<String, String>();

      // The worker's Looper serializes installs: messages are handled one at a time, in queue
      // order.
      workerThread = new HandlerThread("InstallHelper " + InstallHelper.class.getSimpleName());
      workerThread.start();
      handler = new InstallHandler(workerThread.getLooper());
   }

   public void extractXapk(String xapkPath){
      ToastUtil.show("正在复制数据文件，请稍候...");
      // Extraction runs on its own thread; only the closing installApk call touches the shared
      // state, and that call takes the instance lock.
      new Thread(new Runnable() {
         @Override
         public void run() {
            String apkPath = "";
            try (ZipFile zipFile = new ZipFile(xapkPath)) {
               Enumeration<? extends ZipEntry> entries = zipFile.entries();
               while (entries.hasMoreElements()) {
                  ZipEntry entry = entries.nextElement();
                  // Non-directory entries whose names begin with Android go under DATA_DIR at the
                  // same relative path. Entries ending in .apk go into APK_DIR, and the last one
                  // written becomes apkPath.
                  if (entry.getName().startsWith("Android") && !entry.isDirectory()) {
                     // Entries that would resolve outside the target directory are skipped.
                     if (!isInsideDir(PathConfig.DATA_DIR, PathConfig.DATA_DIR + "/" + entry.getName())) {
                        continue;
                     }
                     FileUtil.createFolder(PathConfig.DATA_DIR + "/" + entry.getName());
                     FileUtil.writeFile(PathConfig.DATA_DIR + "/" + entry.getName(), zipFile.getInputStream(entry));
                  } else if (entry.getName().endsWith(".apk")) {
                     if (!isInsideDir(PathConfig.APK_DIR, PathConfig.APK_DIR + entry.getName())) {
                        continue;
                     }
                     apkPath = PathConfig.APK_DIR + entry.getName();
                     FileUtil.writeFile(PathConfig.APK_DIR + entry.getName(), zipFile.getInputStream(entry));
                  }
               }
               // Any exception, from a bad archive to an apkPath that yields no package info, ends
               // in the catch and the INVALID_APK toast.
               String pkgName = getPackageManager().getPackageArchiveInfo(apkPath, 0).packageName;

               getApkPaths().put(pkgName, xapkPath);

               installApk(apkPath);
            } catch (Exception e) {
               e.printStackTrace();
               ToastUtil.show(ResourceIds.StringIds.INVALID_APK);
            }
         }
      }).start();
   }


   /**
    * Compares canonical paths against the base plus a trailing separator. E.g. with base /d/x,
    * /d/x/Android/a passes, /d/x/../y resolves to /d/y and fails, and /d/xy/a fails because the
    * prefix is /d/x/ and not /d/x.
    */
   private static boolean isInsideDir(String baseDir, String path) throws IOException {
      String base = new File(baseDir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix);
   }

   public void install(String pkgPath) {
      if (TextUtils.isEmpty(pkgPath) || !FileUtil.isFileExist(pkgPath)) {
         ToastUtil.show(ResourceIds.StringIds.FILE_NOT_FOUND);
         return;
      }
      // Only the .xapk suffix selects extraction; any other existing file is treated as an APK.
      if(pkgPath.endsWith(".xapk")){
         extractXapk(pkgPath);
      }else {
         installApk(pkgPath);
      }
   }

   private void doInstall(String pkgPath, String pkgName, int versionCode) {
      finishInstall(pkgPath, pkgName, versionCode);
   }

   /**
    * Synchronized like installApk, so removing the in-progress mark and recording the path happen
    * under the same lock. Both branches run the same steps. The callback, when set, is called on
    * the worker thread.
    */
   private synchronized void finishInstall(String pkgPath, String pkgName, int versionCode) {
      String ownPackageName = AppContextHolder.getContext().getPackageName();
      if(ownPackageName.equals(pkgName)){
         PackageUtil.installNormal(appContext, pkgPath);
         installingPackages.remove(pkgName);
         installedPaths.put(pkgName, pkgPath);
         if (callback != null) {
            // 回调
            callback.onInstalled(pkgPath, pkgName, versionCode);
         }
      }else{
         PackageUtil.installNormal(appContext, pkgPath);
         installingPackages.remove(pkgName);
         installedPaths.put(pkgName, pkgPath);
         if (callback != null) {
            // 回调
            callback.onInstalled(pkgPath, pkgName, versionCode);
         }
      }
   }

}
