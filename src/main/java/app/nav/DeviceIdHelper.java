/*
 * Fetches the device's OAID, VAID and AAID through the identifier SDK and tells one callback on
 * the main thread when the lookup ends. init starts the SDK, which answers through OnSupport; a
 * 2000 ms timer and the emulator check end the wait through the same notifyReady path. notifyReady
 * sets idReady, wakes any thread waiting on the instance monitor and posts the callback. After
 * that the getters return the stored IDs, or an empty string when none were supplied.
 */
package app.nav;

import app.core.AppContextHolder;
import app.device.DeviceUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class DeviceIdHelper implements IIdentifierListener {

   /**
    * Volatile so the double-checked locking in getInstance publishes a fully built instance to
    * other threads.
    */
   private static volatile DeviceIdHelper instance;

   private boolean idReady;
   private IdCallback listener;

   private String oaid;
   private String vaid;
   private String aaid;

   public static DeviceIdHelper getInstance() {
      if (instance == null) {
         synchronized (DeviceIdHelper.class) {
            if (instance == null) {
               instance = new DeviceIdHelper();
            }
         }
      }
      return instance;
   }

   public void init(Context context, IdCallback listener) {
      this.listener = listener;

      // Emulators skip the SDK and the timer entirely and report ready at once, without querying
      // any IDs.
      if(DeviceUtil.isEmulator(AppContextHolder.getContext())){
         notifyReady(false);
         return;
      }

      // 超时后不再等待 SDK 回调
      new Handler().postDelayed(new Runnable(){
         @Override
         public void run() {
            // Fires 2000 ms after init even when the SDK has already answered, so notifyReady can
            // run twice for one init.
            notifyReady(false);
         }
      }, 2000);

      try {
         JLibrary.InitEntry(context);
         MdidSdkHelper.InitSdk(context, true, this);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void OnSupport(boolean isSupported, IdSupplier supplier) {
      // IDs are stored only when a supplier exists and reports support; otherwise the getters keep
      // returning empty strings. Either way the wait ends here.
      if (supplier != null) {
         if (isSupported) {
            oaid = supplier.getOAID();
            vaid = supplier.getVAID();
            aaid = supplier.getAAID();
         }
      }

      notifyReady(true);
   }

   private void notifyReady(boolean listen) {
      synchronized (this) {
         idReady = true;
         notifyAll();
      }
      if (listener != null) {
         // Posted to the main looper so onIdReady always runs on the UI thread; clearing listener
         // afterwards means a later notifyReady that sees it null posts nothing.
         new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
               listener.onIdReady();
               listener = null;
            }
         });
      }
   }

   public String getOaid() {
      if (TextUtils.isEmpty(oaid)) {
         return "";
      }
      return oaid;
   }

   public String getVaid() {
      if (TextUtils.isEmpty(vaid)) {
         return "";
      }
      return vaid;
   }

   public String getAaid() {
      if (TextUtils.isEmpty(aaid)) {
         return "";
      }
      return aaid;
   }

   public boolean isReady() {
      return idReady;
   }

   public interface IdCallback {
      void onIdReady();
   }
}
