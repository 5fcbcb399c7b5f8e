/*
 * Application object that holds the app's shared state. Its static instance, set in onCreate,
 * gives every screen the current activity and context, the device session (ONVIF and Dahua device
 * objects, the login handle and device info records) and the service list and map. At start it
 * installs MultiDex in attachBaseContext. In onCreate it builds Hawk over the private "setting"
 * preferences and applies the language through LanguageUtils, which it repeats after every
 * configuration change. Fields are plain references with getters and setters and no locking, and
 * the nested ActivityManager keeps a separate weak reference to one activity.
 */
package com.valdabex.wdsc.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.orhanobut.hawk.Hawk;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.common.uitls.SharedPreferencesStorage;
import com.valdabex.wdsc.frame.onvif.models.DahuaDevice;
import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.soap.data.model.ServiceInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MApplcation extends MultiDexApplication {
    /**
     * Name of the private preferences file returned by getSP and handed to Hawk's storage.
     */
    private static final String REFERENCE_NAME = "setting";

    private static MApplcation instance;
    private List<ServiceInfo> serviceInfoList;
    public Context currContext;
    public MActivity currActivity;
    //ONVIF设备
    private OnvifDevice mOnvifDevice;
    //大华设备
    private DahuaDevice mDahuaDevice;
    //网络连接结果
    private long mloginHandle;
    private NET_DEVICEINFO_Ex mDeviceInfo;

    private DEVICE_NET_INFO_EX mCurrentDeviceInfo;

    public DEVICE_NET_INFO_EX getmCurrentDeviceInfo() {
        return mCurrentDeviceInfo;
    }

    public void setmCurrentDeviceInfo(DEVICE_NET_INFO_EX mCurrentDeviceInfo) {
        this.mCurrentDeviceInfo = mCurrentDeviceInfo;
    }

    public DahuaDevice getmDahuaDevice() {
        return mDahuaDevice;
    }

    public void setmDahuaDevice(DahuaDevice mDahuaDevice) {
        this.mDahuaDevice = mDahuaDevice;
    }

    public long getLoginHandle() {
        return mloginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.mloginHandle = loginHandle;
    }

    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(NET_DEVICEINFO_Ex deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }



    public List<ServiceInfo> getServiceInfoList() {
        return serviceInfoList;
    }
    public void setServiceInfoList(final List<ServiceInfo> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }

    public OnvifDevice getmOnvifDevice() {
        return mOnvifDevice;
    }

    public void setmOnvifDevice(OnvifDevice mOnvifDevice) {
        this.mOnvifDevice = mOnvifDevice;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk's storage wraps the same "setting" preferences that getSP returns.
        Hawk.init(this).setStorage(new SharedPreferencesStorage(getSP())).build();

        LanguageUtils.setLocale(getApplicationContext());//设置语言

    }



      @Override
      public void onConfigurationChanged(Configuration newConfig) {
          super.onConfigurationChanged(newConfig);
          // A configuration change can bring a different system locale, so the app's language is
          // applied again.
          LanguageUtils.setLocale(getApplicationContext());//设置语言
      }

    @Override
    protected void attachBaseContext (Context base){
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can load by the time onCreate builds Hawk.
        MultiDex.install(this);
    }


    /**
     * Returns the instance set in onCreate. If called before that, it makes a plain new
     * MApplcation that Android never attached to a context, so context calls on it, such as getSP,
     * cannot work.
     */
    public static synchronized MApplcation getInstance() {
        if (instance == null)
            instance = new MApplcation();
        return instance;
    }



    public SharedPreferences getSP() {
        return getSharedPreferences(REFERENCE_NAME, MODE_PRIVATE);
    }

    public HashMap<String, String> getServiceMap() {
        return serviceMap;
    }

    public void setServiceMap(HashMap<String, String> serviceMap) {
        this.serviceMap = serviceMap;
    }

    private HashMap<String, String> serviceMap;
    /**
     * Eager singleton holding the current activity through a WeakReference, so it does not keep a
     * finished activity alive; getTopActivity returns null when nothing was set or the activity
     * has been collected.
     */
    public static class ActivityManager {

        private ActivityManager() { }

        private static ActivityManager manager = new ActivityManager();

        public static ActivityManager getManager() {
            return manager;
        }

        private WeakReference<Activity> current;

        public Activity getTopActivity() {
            return current != null ?
                    current.get() : null;
        }

        public void setCurrentActivity(Activity activity) {
            current = new WeakReference<>(activity);
        }
    }
}
