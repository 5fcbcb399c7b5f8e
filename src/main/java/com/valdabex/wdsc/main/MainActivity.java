/*
 * Switches the main screen between two fragments depending on whether the phone is on a Wi-Fi
 * network whose SSID contains "utp-t2", ignoring case. Wi-Fi callbacks from
 * NetworkConnectChangedReceiver, and any resume that follows a pause, post message 0 to MyHandler,
 * which runs isWifiConnect. When connected, the handler shows the connected fragment and starts
 * its device search. When not connected, it shows the unconnected fragment and checks again every
 * 1000 ms. onPause stops that loop and drops the handler, which the next trigger creates again.
 * The activity also requests Wi-Fi, location and camera permissions under request code 1, opens
 * the scanner and setting screens, and re-enters through getInstance.
 */
package com.valdabex.wdsc.main;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.frame.camera.scanner.ScannerActivity;
import com.valdabex.wdsc.main.fragment.IpcConnectFragment;
import com.valdabex.wdsc.main.fragment.IpcUnConnectFragment;
import com.valdabex.wdsc.view.utpDialog;

public class MainActivity extends MActivity {


    ImageView ivScanner;
    TextView tvTitle;
    ImageView ivSetting;
    /**
     * Set in onPause and cleared by MyHandler. When true, onResume re-checks Wi-Fi and the
     * connected fragment gets its onResume.
     */
    private boolean isPause = false;
    /**
     * Both fragments are declared in the layout and looked up by id, and exactly one of them is
     * shown at a time.
     */
    private IpcConnectFragment mfrIpConnect;
    private IpcUnConnectFragment mfrIpUnConnect;

    /**
     * Created in checkPermission during onCreate, so it already exists by the time
     * onRequestPermissionsResult uses it.
     */
    private utpDialog Mdialog;

    /**
     * Stays null until a Wi-Fi callback or a post-pause resume needs it. It is reset to null once
     * a check finds the network connected, and in onPause, so every user checks for null before
     * posting.
     */
    private MyHandler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before tvTitle is used, because the generated binder is what assigns the view
        // fields.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.str_mian_title);
        mfrIpConnect = (IpcConnectFragment) getFragmentManager().findFragmentById(R.id.frIpConnect);
        mfrIpUnConnect = (IpcUnConnectFragment) getFragmentManager().findFragmentById(R.id.frIpUnConnect);
        // Must exist before registerReceive, which attaches the listener to this receiver.
        mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        // Starts with the unconnected fragment shown and asks for permissions before any Wi-Fi
        // callback can arrive.
        iniView();
        registerReceive();
    }


    //检测wifi接口回调
    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetworkConnectChangedReceiver);
        // A check started by a Wi-Fi callback while paused must not poll on after the screen is gone.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    //注册wifi接收器
    public void registerReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); //Wifi是否可用
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //wifi是否打开
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both callbacks only post message 0, so a connect and a disconnect both lead to the same
        // fresh check. The SSID passed to connected is not used.
        mNetworkConnectChangedReceiver.setmWifiChangeListener(new NetworkConnectChangedReceiver.WifiChangeListener() {
            @Override
            public void connected(String ssid) {
                if (handler == null) {
                    handler = new MyHandler();
                }
                handler.sendEmptyMessage(0);
            }


            @Override
            public void disable() {
                if (handler == null) {
                    handler = new MyHandler();
                }
                handler.sendEmptyMessage(0);
            }
        });
        registerReceiver(mNetworkConnectChangedReceiver, filter);
    }

    public void iniView() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(mfrIpConnect);
        fragmentTransaction.show(mfrIpUnConnect);
        fragmentTransaction.commit();
        checkPermission();
    }

    public void checkPermission() {
        Mdialog = new utpDialog();
        // Each request carries a single permission because onRequestPermissionsResult only looks
        // at permissions[0].
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 1);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // If system location is off, the dialog offers the location-source settings screen.
        if (!isLocationEnabled()) {
            Mdialog.checkPermissionDialog(MainActivity.this, getString(R.string.local_server_open), getString(R.string.app_name), Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          }
    }

    /**
     * 判断系统定位服务是否开启
     *
     * @return true 表示开启
     */

    public boolean isLocationEnabled() {
        // From KitKat on, any location mode other than OFF counts as enabled, and a missing
        // setting counts as disabled. Older versions read the allowed-providers string instead:
        // "gps,network" gives true, while an empty or null string gives false.
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    /**
     * Reached through the generated binder for both image views. Any other id falls through the
     * switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivScanner:
                // Without the camera permission the scanner is not opened here;
                // onRequestPermissionsResult opens it once the permission is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    ScannerActivity.getInstance(this);
                }
                break;
            case R.id.ivSetting:
                SettingActivity.getInstance(this);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with both arrays empty and is dropped like a
        // cancellation.
        if (requestCode == 1 && permissions.length > 0) {
            // Denied, or no result arrived, so a settings dialog is shown for location or camera;
            // a Wi-Fi-state denial gets no dialog.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Mdialog.checkPermissionDialog(getString(R.string.permission_local), this, getString(R.string.app_name), Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                }
                if(permissions[0].equals(Manifest.permission.CAMERA)){
                    Mdialog.checkPermissionDialog(getString(R.string.permission_camera), this, getString(R.string.app_name), Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                }
            }else{
                // Only a camera grant leads to a follow-up action, which is the scanner the user
                // originally tapped for.
                if(permissions[0].equals(Manifest.permission.CAMERA)){
                    ScannerActivity.getInstance(this);
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending check and drops the reference, so the next callback or onResume
        // creates a new handler.
        if (handler != null) {
            handler.removeMessages(0);
        }
        handler=null;
        // Set on every pause, so the next onResume always re-checks. MyHandler resets it to false.
        isPause = true;
        mfrIpConnect.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate, isPause is false and no check is posted, so the
        // first check comes from a receiver callback.
        if (isPause) {
            if (handler == null) {
                handler = new MyHandler();

            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 检查WiFi是否连接成功
     */
    public boolean isWifiConnect() {

        // Example: the SSID "\"UTP-T2_01\"" becomes "utp-t2_01", which contains "utp-t2". Any SSID
        // without that text returns false whatever the connection state is.
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        /**移除双引号*/
        String wifiName = whetherToRemoveTheDoubleQuotationMarks(((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID()).toLowerCase();
        //  wifi连接后，获取wifi信息作判断处理
        boolean isUtpWifi = wifiName.contains("UTP-T2".toLowerCase());
        // Up to API 25 this uses the Wi-Fi network's own NetworkInfo. Later versions require the
        // active network to be in the CONNECTED state.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            NetworkInfo mWifi = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (isUtpWifi) {
                return mWifi.isConnected();
            }
        } else {
            NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && isUtpWifi) {
                return networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }

        return false;
    }


    /**
     * Created only on the main thread, by receiver callbacks or onResume, so its messages run on
     * the main Looper.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (isWifiConnect()) {
                    // The first check that finds a connection reveals the connected fragment and
                    // starts its device search with true.
                    if (mfrIpConnect.isHidden()) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.show(mfrIpConnect);
                        mfrIpConnect.startFindDevices(true);
                        fragmentTransaction.hide(mfrIpUnConnect);
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        // The connected fragment is already visible, so after a pause it only
                        // receives onResume, once, and isPause is cleared.
                        if (isPause) {
                            isPause = false;
                            mfrIpConnect.onResume();
                        }
                    }
                    // Nothing is reposted after a connected result, which ends the polling; the
                    // next trigger builds a new handler.
                    handler=null;
                }else{
                    // Not connected: the activity shows the unconnected fragment and checks again
                    // after 1000 ms. This repeats until a check succeeds or onPause or onDestroy
                    // removes message 0.
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.hide(mfrIpConnect);
                    fragmentTransaction.show(mfrIpUnConnect);
                    isPause=false;
                    fragmentTransaction.commitAllowingStateLoss();
                    sendEmptyMessageDelayed(0,1000);
                }

            }
        }
    }
    public static void getInstance(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task, so MainActivity becomes its
        // only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public   String whetherToRemoveTheDoubleQuotationMarks(String ssid) {

        // Strips one pair of surrounding quotes, so "\"Cam\"" becomes "Cam". A name without both
        // quotes is returned unchanged, and no quotes are stripped below API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);//去除双引号
            }
        }
        return ssid;
    }
}
