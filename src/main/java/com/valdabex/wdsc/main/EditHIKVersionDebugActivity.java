/*
 * Screen that edits one setting of the device stored in MApplcation; the int extra "type" picks
 * which one. Type 0 edits the channel name, type 1 the IP address, gateway and DHCP flag, and type
 * 2 the subnet mask. onCreate shows the matching row and fills it. The title's save button
 * validates the input and starts a worker thread that reads the device's current config through
 * HCNetSDK, changes the edited fields, writes the config back and, for network settings, reboots
 * the device. Workers report by sending codes to mHandler, which dismisses the loading dialog,
 * shows a toast and, on success, logs out and reopens the main screen.
 */
package com.valdabex.wdsc.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.base.OnMultiClickListener;
import com.valdabex.wdsc.common.dialog.LoadingDialog;
import com.valdabex.wdsc.common.uitls.IpV4Util;
import com.valdabex.wdsc.common.uitls.ToastUtils;
import com.valdabex.wdsc.frame.hik.control.SDKGuider;
import com.valdabex.wdsc.frame.onvif.models.DahuaDevice;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EditHIKVersionDebugActivity extends MActivity {
    /**
     * A new dialog is created on each save click. Handler cases check isShowing, so a dialog that
     * a validation failure already dismissed is not touched again.
     */
    private LoadingDialog dialog;

    Switch swChoose;

    EditText edDeviceName;

    EditText edIpAddress;

    EditText edSubNetMask;

    EditText edGateWay;

    LinearLayout llchannel;

    LinearLayout llNetwork;

    LinearLayout llgateway;

    /**
     * Filled by getOSd and modified and written back by setOsd, so picture settings this screen
     * does not edit keep the device's values.
     */
    private NET_DVR_PICCFG_V30 struPiccfg;
    /**
     * Channel used to read and write the picture config; onCreate sets it to 1.
     */
    private int iChan;
    private DahuaDevice mDahuaDevice;
    /**
     * Id of the device stored in MApplcation, passed as the user id to every HCNetSDK call and to
     * both logout calls.
     */
    private int lUserId;
    /**
     * 0, 1 or 2 from the launching intent; it selects both the visible row in onCreate and the
     * save path.
     */
    private int type = 0;
    private static final int REQUEST_EDIT_DEBUG = 100;
    private String ordIpAddress;
    /**
     * Counts Ping runs for the life of the activity; the repeat chain in Ping ends once this
     * reaches 5.
     */
    private int pingTimes;

    /**
     * This handler is built while the activity is constructed on the main thread, so every case
     * runs on the UI thread whichever worker sent the code. Codes: 0 focuses the name field, 1 and
     * 5 report a save error, 2 reports success, 3 reports a gateway outside the IP's network, 4
     * starts another ping, 10 fills the name field and 100 hides the channel row.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (message.what == 0) {
                edDeviceName.requestFocus();
                edDeviceName.setSelection(edDeviceName.getText().length());
            } else if (message.what == 1) {
                // The error toast appears only while the dialog is still showing; otherwise code 1
                // has no visible effect.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    ToastUtils.showShortToast(getActivity(), R.string.str_save_error);
                }
            } else if (message.what == 2) {
                if (dialog != null && dialog.isShowing()) {
                    // Logs out through both SDK paths. The stored device is cleared, the dialog
                    // dismissed and success shown only when both logouts return true; otherwise
                    // the dialog stays up.
                    if (SDKGuider.g_sdkGuider.m_comDMGuider.logout_jni(lUserId) && SDKGuider.g_sdkGuider.m_comDMGuider.logout_jna(lUserId)) {
                        MApplcation.getInstance().setmDahuaDevice(null);
                        dialog.dismiss();
                        ToastUtils.showShortToast(getActivity(), R.string.str_save_success);
                        // MainActivity.getInstance runs one second after the success toast, on the
                        // main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.getInstance(getActivity());
                            }
                        }, 1000);
                    }
                }
            } else if (message.what == 3) {
                ToastUtils.showShortToast(getActivity(), R.string.str_IP_Gateway_not_same_network);
            } else if (message.what == 4) {
                // Code 4 comes from Ping after a successful reply. Ping blocks until the ping
                // process exits, so each round gets a new thread instead of running on the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Ping(ordIpAddress);

                    }
                }).start();
            } else if (message.what == 5) {
                ToastUtils.showShortToast(getActivity(), R.string.str_save_error);
            } else if (message.what == 100) {
                llchannel.setVisibility(View.GONE);
            } else if(message.what == 10){
                // getOSd sends the trimmed channel name under the key "data".
                String channelName = message.getData().getString("data");
                edDeviceName.setText(channelName);
            }

            // Returning false also lets the Handler run its own handleMessage, which this subclass
            // does not override.
            return false;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_debug);
        ButterKnife.bind(this);
        TitleFragment titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.frTitle);
        titleFragment.setTitleText(getString(R.string.str_debug));
        titleFragment.setSubmitText(getString(R.string.str_save));

        iChan = 1;
        type = getIntent().getIntExtra("type", 0);
        // A device must already be stored in MApplcation; if none is, getId throws and onCreate
        // fails here.
        lUserId = MApplcation.getInstance().getmDahuaDevice().getId();
        // Toggling DHCP enables or disables the address fields at once. setNetworkInfo reads the
        // saved flag from the switch at save time.
        swChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                checkIsOPenDHCP();
            }
        });

        titleFragment.setSubmitClick(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog = new LoadingDialog();
                dialog.show();
                // The SDK calls of a save block on the network, so each save runs on its own
                // thread and reports through mHandler.
                if (type == 0)
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setOsd();
                        }
                    }).start();
                else if (type == 1) {
                    // Both the address and the gateway must pass IpV4Util's check on the UI thread
                    // before any device call is made.
                    if (!IpV4Util.ipV4Validate(edIpAddress.getText().toString())) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShortToast(getActivity(), R.string.str_ip_error);
                        return;
                    }
                    if (!IpV4Util.ipV4Validate(edGateWay.getText().toString())) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShortToast(getActivity(), R.string.str_Invalid_Gateway);
                        return;
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setNetworkInfo();
                        }
                    }).start();
                } else if (type == 2) {
                    // With DHCP on, the mask field is disabled, so saving closes the screen
                    // without writing to the device.
                    if (mDahuaDevice.getDhcp())
                        finish();
                    else {
                        if (!IpV4Util.ipV4Validate(edSubNetMask.getText().toString())) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showShortToast(getActivity(), R.string.str_mask_error);
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                setsubMask();
                            }
                        }).start();

                    }

                }

            }
        });

        if (type == 0) {
            llchannel.setVisibility(View.VISIBLE);
            llgateway.setVisibility(View.GONE);
            llNetwork.setVisibility(View.GONE);

            // getOSd runs on the main thread 100 ms later, so its SDK read and its toast both
            // happen there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOSd();
                }
            }, 100);
        } else if (type == 1) {
            llchannel.setVisibility(View.GONE);
            llgateway.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            // The fields are filled from the stored device, not from the SDK; setNetworkInfo reads
            // the device config again at save time.
            mDahuaDevice = MApplcation.getInstance().getmDahuaDevice();
            lUserId = mDahuaDevice.getId();
            edIpAddress.setText(mDahuaDevice.getAddress());
            edGateWay.setText(mDahuaDevice.getGateway());
            // Checking the switch fires its listener, which disables the fields for a DHCP device.
            // The explicit call below covers the non-DHCP case, where the switch does not change
            // and no event fires.
            if (mDahuaDevice.getDhcp())
                swChoose.setChecked(true);
            checkIsOPenDHCP();
        } else if (type == 2) {
            llchannel.setVisibility(View.GONE);
            llgateway.setVisibility(View.VISIBLE);
            llNetwork.setVisibility(View.GONE);
            mDahuaDevice = MApplcation.getInstance().getmDahuaDevice();
            edSubNetMask.setText(mDahuaDevice.getMask());
            // Under DHCP the mask is read-only, which matches the save path that skips writing.
            if (mDahuaDevice.getDhcp())
                edSubNetMask.setEnabled(false);
        }

    }

    /**
     * Assigns struPiccfg before the SDK call, so it is non-null even when the read fails. On
     * success the channel-name bytes become a string, and trim drops the zero padding after the
     * name; the result goes to mHandler as code 10. On failure it logs, and it shows the
     * connection-failure toast only when the last SDK error is 7.
     */
    public void getOSd() {
        struPiccfg = new NET_DVR_PICCFG_V30();

        if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(lUserId, HCNetSDK.NET_DVR_GET_PICCFG_V30, iChan, struPiccfg)) {
            MLog.e("NET_DVR_SET_PICCFG_V30 faild! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            if (HCNetSDK.getInstance().NET_DVR_GetLastError() == 7) {
                ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.Dialog_Wifi_connect_fail));
            }
        } else {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("data", new String(struPiccfg.sChanName).trim());
            msg.what = 10;
            msg.setData(bundle);
            mHandler.sendMessage(msg);

        }
    }

    /**
     * Starts this screen for a result with request code 100; type selects the setting to edit, as
     * in onCreate.
     */
    public static void getInstance(MActivity activity, int type) {
        Intent intent = new Intent(activity, EditHIKVersionDebugActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_EDIT_DEBUG);

    }

    /**
     * Runs on a worker thread. It reads the network config, then checks with IpV4Util that the
     * entered IP and gateway lie in one segment under the device's current mask. It then writes
     * the IP, gateway and DHCP flag and reboots the device. It sends code 2 on success, 1 on any
     * SDK failure and 3 on a segment mismatch.
     */
    public void setNetworkInfo() {
        NET_DVR_NETCFG_V30 strNetCfg = new NET_DVR_NETCFG_V30();

        if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(lUserId, HCNetSDK.NET_DVR_GET_NETCFG_V30, 0, strNetCfg)) {
            System.out.println("get net cfg faied! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            mHandler.sendEmptyMessage(1);
            return;
        } else {
            System.out.println("get net cfg succ!");
            System.out.println("Etherner host ip: " + new String(strNetCfg.struEtherNet[0].struDVRIP.sIpV4));
            System.out.println("Etherner mask: " + new String(strNetCfg.struEtherNet[0].struDVRIPMask.sIpV4));
            System.out.println("gateway: " + new String(strNetCfg.struGatewayIpAddr.sIpV4));
            System.out.println("dhcp: " + strNetCfg.byUseDhcp);
        }


        String ip = edIpAddress.getText().toString();
        // The mask bytes are zero-padded, so trim removes the padding before IpV4Util receives the
        // string.
        IpV4Util ipV4Util = new IpV4Util(new String(strNetCfg.struEtherNet[0].struDVRIPMask.sIpV4).trim());
        boolean isSameSubnet = ipV4Util.checkSameSegment(ip, edGateWay.getText().toString());
        if (!isSameSubnet) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            mHandler.sendEmptyMessage(3);
            return;
        }
        String gateWay = edGateWay.getText().toString();
        // Checked maps to 1 and unchecked to 0 in the device's byte flag.
        int isOpen = swChoose.isChecked() == true ? 1 : 0;
        strNetCfg.byUseDhcp = (byte) isOpen;
        strNetCfg.struGatewayIpAddr.sIpV4 = new byte[16];
        strNetCfg.struEtherNet[0].struDVRIP.sIpV4 = new byte[16];
        System.arraycopy(ip.getBytes(), 0, strNetCfg.struEtherNet[0].struDVRIP.sIpV4, 0, ip.getBytes().length);
        System.arraycopy(gateWay.getBytes(), 0, strNetCfg.struGatewayIpAddr.sIpV4, 0, gateWay.getBytes().length);


        if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(lUserId, HCNetSDK.NET_DVR_SET_NETCFG_V30, 0, strNetCfg)) {
            System.out.println("Set net cfg faied! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            mHandler.sendEmptyMessage(1);
        } else {
            // Success is reported only after both the config write and the reboot call succeed.
            if (!HCNetSDK.getInstance().NET_DVR_RebootDVR(lUserId)) {
                System.out.println("NET_DVR_RebootDVR faild! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
                mHandler.sendEmptyMessage(1);
            } else {
                System.out.println("NET_DVR_RebootDVR succ!");
                mHandler.sendEmptyMessage(2);
            }

        }
    }

    /**
     * Worker-thread counterpart of setNetworkInfo for the mask only. It reads the network config,
     * replaces the first Ethernet mask, writes the config and reboots, sending 2 on success and 1
     * on any failure. onCreate's save handler has already validated the mask.
     */
    public void setsubMask() {

        NET_DVR_NETCFG_V30 strNetCfg = new NET_DVR_NETCFG_V30();

        if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(lUserId, HCNetSDK.NET_DVR_GET_NETCFG_V30, 0, strNetCfg)) {
            System.out.println("get net cfg faied! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            mHandler.sendEmptyMessage(1);
        } else {
            String subMsk = edSubNetMask.getText().toString();
            // A new zeroed 16-byte array means a shorter mask leaves no bytes of the old one
            // behind.
            strNetCfg.struEtherNet[0].struDVRIPMask.sIpV4 = new byte[16];
            System.arraycopy(subMsk.getBytes(), 0, strNetCfg.struEtherNet[0].struDVRIPMask.sIpV4, 0, subMsk.getBytes().length);

            if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(lUserId, HCNetSDK.NET_DVR_SET_NETCFG_V30, 0, strNetCfg)) {
                System.out.println("Set net cfg faied! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
                mHandler.sendEmptyMessage(1);
            } else {
                if (!HCNetSDK.getInstance().NET_DVR_RebootDVR(lUserId)) {
                    System.out.println("NET_DVR_RebootDVR faild! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    mHandler.sendEmptyMessage(1);
                } else {
                    System.out.println("NET_DVR_RebootDVR succ!");
                    mHandler.sendEmptyMessage(2);
                }

            }
        }
    }

    /**
     * Has an effect only after getOSd has run, since only getOSd assigns struPiccfg. The name is
     * copied into a new 32-byte field and cut at 32 bytes: a 40-byte name keeps its first 32
     * bytes, and a 10-byte name leaves 22 zero bytes after it.
     */
    public void setOsd() {
        if (struPiccfg != null) {
            String deviceName = edDeviceName.getText().toString();
            struPiccfg.sChanName = new byte[32];
            System.arraycopy(deviceName.getBytes(), 0, struPiccfg.sChanName, 0, Math.min(deviceName.getBytes().length, struPiccfg.sChanName.length));


            // mark the whole motion detection grid
            for (int i = 0; i <= 14; i++) {
                // Rows 0 to 14 by columns 0 to 21 gives 15 × 22 = 330 cells, each set to 1.
                for (int j = 0; j <= 21; j++) {
                    struPiccfg.struMotion.byMotionScope[i][j] = 1;
                }
            }
            // byEnableHandleMotion is written as 0 on every save, whatever the device had before.
            struPiccfg.struMotion.byEnableHandleMotion = 0;

            if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(lUserId, HCNetSDK.NET_DVR_SET_PICCFG_V30, iChan, struPiccfg)) {
                MLog.e("NET_DVR_SET_PICCFG_V30 faild! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());

                mHandler.sendEmptyMessage(1);
            } else {
                System.out.println("NET_DVR_SET_PICCFG_V30 succ!");
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Runs the system ping with -c 3 and -w 100 and blocks in waitFor until it exits. Each call
     * first increments pingTimes. Exit status 0 with pingTimes below 5 sends code 4, whose handler
     * starts another Ping thread, so after four successful rounds the fifth call sends 2. A
     * non-zero status, an IOException or an interrupt sends 2 at once.
     */
    private String Ping(String address) {
        String resault = "";
        Process p;
        try {
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + address);
            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
            }
            pingTimes++;
            MLog.e("pingTimes" + " ============" + pingTimes);
            if (status == 0 && pingTimes < 5) {
                resault = "Success";
                mHandler.sendEmptyMessage(4);
            } else {
                resault = "Failed";
                mHandler.sendEmptyMessage(2);
            }
        } catch (IOException e) {
            mHandler.sendEmptyMessage(2);
            e.printStackTrace();
        } catch (InterruptedException e) {
            mHandler.sendEmptyMessage(2);
            e.printStackTrace();
        }
        return resault;
    }

    /**
     * The switch on disables the gateway, mask and address fields; off enables them. It is called
     * from the switch listener and once from onCreate for type 1.
     */
    public void checkIsOPenDHCP() {
        if (swChoose.isChecked()) {
            edGateWay.setEnabled(false);
            edGateWay.setEnabled(false);
            edSubNetMask.setEnabled(false);
            edIpAddress.setEnabled(false);
        } else {
            edGateWay.setEnabled(true);
            edGateWay.setEnabled(true);
            edSubNetMask.setEnabled(true);
            edIpAddress.setEnabled(true);
        }
    }


}
