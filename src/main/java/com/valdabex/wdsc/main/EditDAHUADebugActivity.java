/*
 * Screen that edits one setting of the logged-in device, chosen by the int extra "type": 0 edits
 * the name of channel 0 through OSDModule, 1 edits IP address and gateway, and 2 edits the subnet
 * mask. onCreate shows the layout row for that type and starts a background read, either of the
 * channel name or of the device's network configuration into netCfg. The worker threads never
 * touch views. They post messages to mHandler, which fills the fields on the main thread. The
 * title bar's save button dispatches on the same type. The network saves change netCfg in place,
 * write it back with SetDevConfig and call DeviceControlModule.reboot, then report through message
 * 1 on failure or 2 on success.
 */
package com.valdabex.wdsc.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_NET_CFG;
import com.company.NetSDK.SDK_ETHERNET;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.OnMultiClickListener;
import com.valdabex.wdsc.common.dialog.LoadingDialog;
import com.valdabex.wdsc.common.uitls.IpV4Util;
import com.valdabex.wdsc.common.uitls.ToastUtils;
import com.valdabex.wdsc.frame.dahua.common.DialogProgress;
import com.valdabex.wdsc.frame.dahua.module.DeviceControlModule;
import com.valdabex.wdsc.frame.dahua.module.IPLoginModule;
import com.valdabex.wdsc.frame.dahua.module.OSDModule;
import com.valdabex.wdsc.frame.onvif.models.DahuaDevice;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;

public class EditDAHUADebugActivity extends MActivity {
    /**
     * Request code under which getInstance starts this screen for a result.
     */
    private static final int REQUEST_EDIT_DEBUG = 100;
    Switch swChoose;
    EditText edDeviceName;
    EditText edIpAddress;
    EditText edSubNetMask;
    EditText edGateWay;

    //0代表OSD  1：代表IP ；2：代表子网
    private int type;
    private DialogProgress dialogProgress;
    LinearLayout llchannel;
    LinearLayout llNetwork;
    LinearLayout llgateway;


    /**
     * Channel index used for both reading and writing the OSD name; nothing in this class changes
     * it from 0.
     */
    private int channl = 0;
    private OSDModule osdModule;
    private LoadingDialog dialog;
    /**
     * Filled by getDevConfig's worker thread. It stays null for type 0 and until that read runs.
     * The IP and mask saves edit it in place and send the whole structure back to the device.
     */
    private SDKDEV_NET_CFG netCfg;
    /**
     * Copied from bit 1 of bValid when the config arrives; when true, saveMaskConfig closes the
     * screen without writing anything.
     */
    private boolean isDhcpEnable = false;
    /**
     * Opens this screen for a result with the given type. A value other than 0, 1 or 2 matches no
     * branch in onCreate or in save.
     */
    public static void getInstance(MActivity mActivity, int type) {
        Intent intent = new Intent(mActivity, EditDAHUADebugActivity.class);
        intent.putExtra("type", type);
        mActivity.startActivityForResult(intent, REQUEST_EDIT_DEBUG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_debug);
        // ButterKnife.bind must run before the listeners below, because it assigns swChoose and
        // the other view fields they use.
        ButterKnife.bind(this);
        TitleFragment tfTitle = (TitleFragment) getFragmentManager().findFragmentById(R.id.frTitle);

        tfTitle.setTitleText(getString(R.string.str_debug));
        tfTitle.setSubmitText(getString(R.string.str_save));
        dialogProgress = new DialogProgress(getActivity());
        osdModule = new OSDModule(this);
        type = getIntent().getIntExtra("type", 0);
        // Toggling the switch enables or disables the network fields through checkIsOPenDHCP. This
        // includes toggles made by the 101 handler when it sets the switch from the device's
        // state.
        swChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkIsOPenDHCP();
            }
        });
        tfTitle.setSubmitClick(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                EditDAHUADebugActivity.this.save();
            }
        });
        // Type 0 reads the channel name off the main thread and hands it to the handler as message
        // 102 under key "data", where the progress dialog is dismissed.
        if (type == 0) {
            dialogProgress.setMessage(getActivity().getResources().getString(R.string.waiting));
            dialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            dialogProgress.setCancelable(false);
            dialogProgress.show();
            llchannel.setVisibility(View.VISIBLE);
            llgateway.setVisibility(View.GONE);
            llNetwork.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (EditDAHUADebugActivity.this.osdModule != null) {
                        String channlName = EditDAHUADebugActivity.this.osdModule.getChannelName(channl);
                        Message msg = new Message();
                        msg.what = 102;
                        Bundle bundle = new Bundle();
                        bundle.putString("data", channlName);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        } else if (type == 1) {
            llchannel.setVisibility(View.GONE);
            llgateway.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            // Address and gateway are first shown from the cached device object, then overwritten
            // by the values getDevConfig reads from the device.
            DahuaDevice device = MApplcation.getInstance().getmDahuaDevice();
            edIpAddress.setText(device.getAddress());
            edGateWay.setText(device.getGateway());
            getDevConfig();
        } else if (type == 2) {
            // 修改子网掩码
            getDevConfig();
            llchannel.setVisibility(View.GONE);
            llgateway.setVisibility(View.VISIBLE);
            llNetwork.setVisibility(View.GONE);
            // getDevConfig's result reaches the main-thread handler only after onCreate returns,
            // so the mask read from the device still replaces this cached value even though the
            // read was started first.
            DahuaDevice device = MApplcation.getInstance().getmDahuaDevice();
            edSubNetMask.setText(device.getMask());
        }
    }

    /**
     * 获取信息
     */
    private void getDevConfig() {
        // Shows a non-cancelable spinner; only the 101 branch of mHandler dismisses it.
        dialogProgress.setMessage(getActivity().getResources().getString(R.string.waiting));
        dialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
        dialogProgress.setCancelable(false);
        dialogProgress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                netCfg = new SDKDEV_NET_CFG();
                Integer retLen = new Integer(0);
                // The return value is ignored and message 101 is sent either way, so the 101
                // branch guards against null fields. SetDevConfig below uses the same arguments
                // SDK_DEV_NETCFG and 0, which writes back the structure read here.
                INetSDK.GetDevConfig(MApplcation.getInstance().getLoginHandle(), INetSDK.SDK_DEV_NETCFG, 0, new SDKDEV_NET_CFG[]{netCfg}, retLen, 3000);
                EditDAHUADebugActivity.this.mHandler.sendEmptyMessage(101);
            }
        }).start();
    }

    /**
     * 判断是否保存成功
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        // The handler was built on the activity's thread, so messages posted from worker threads
        // run here on the main thread. The codes are: 1 save failed, 2 save succeeded, 100 hides
        // the channel row, 101 network config ready, 102 channel name ready. Returning false in
        // every case passes the message on to Handler's own handleMessage.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), R.string.str_save_error);
            } else if (msg.what == 2) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (dialogProgress != null) {
                    ToastUtils.showShortToast(getActivity(), R.string.str_save_success);
                    dialogProgress.setMessage(getActivity().getResources().getString(R.string.waiting));
                    dialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
                    dialogProgress.setCancelable(false);
                    dialogProgress.show();
                }
                // After a successful save, a toast and a spinner are shown. 5000 ms later the
                // spinner is closed and MainActivity.getInstance is called with this activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogProgress != null && dialogProgress.isShowing()) {
                            dialogProgress.dismiss();
                        }
                        MainActivity.getInstance(getActivity());
                    }
                }, 5000);
            } else if (msg.what == 100) {
                llchannel.setVisibility(View.GONE);
            } else if (msg.what == 101) {
                if (dialogProgress != null && dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                // The read's return value is not checked, so netCfg or its ethernet array may be
                // unset. Both cases return here before any view is touched.
                if (null == netCfg) {
                    return false;
                }
                if (netCfg.stEtherNet == null) {
                    return false;
                }
                // Only entries flagged as the default ethernet fill the fields; if several are
                // flagged, the last one's values remain.
                for (SDK_ETHERNET sdk_ethernet : netCfg.stEtherNet) {
                    if (sdk_ethernet.bDefaultEth == 1) {

                        // bValid packs three flags: bit 0 is isIp, bit 1 is isStart and bit 2 is
                        // isSub. For example, bValid 5 (binary 101) gives isIp 1, isStart 0 and
                        // isSub 1, while 7 (binary 111) also gives isStart 1.
                        int isSub = (sdk_ethernet.bValid >> 2) & 1;
                        int isIp = sdk_ethernet.bValid & 1;
                        int isStart = (sdk_ethernet.bValid >> 1) & 1;
                        // The byte fields are fixed-size and padded with zero bytes. trim removes
                        // those along with spaces because it strips every char up to U+0020.
                        edSubNetMask.setText(new String(sdk_ethernet.sDevIPMask).trim());
                        // When bits 0 and 2 are both set, the user may toggle the switch;
                        // otherwise it only mirrors bit 1 and is disabled. In both branches
                        // isDhcpEnable follows bit 1.
                        if ((isSub == 1 && isIp == 1)) {
                            swChoose.setChecked(isStart == 1 ? true : false);
                            swChoose.setEnabled(true);
                            if (isStart == 1) {
                                edSubNetMask.setEnabled(true);
                                isDhcpEnable = true;
                            } else {
                                isDhcpEnable = false;
                                edSubNetMask.setEnabled(false);
                            }
                        } else {
                            swChoose.setChecked(isStart == 1 ? true : false);
                            swChoose.setEnabled(false);
                            if (isStart == 1) {
                                edSubNetMask.setEnabled(true);
                                isDhcpEnable = true;
                            } else {
                                isDhcpEnable = false;
                                edSubNetMask.setEnabled(false);
                            }
                        }

                        edIpAddress.setText(new String(sdk_ethernet.sDevIPAddr).trim());
                        edGateWay.setText(new String(sdk_ethernet.sGatewayIP).trim());
                        // setChecked fires the listener only when the state changes, so this call
                        // applies the switch to the fields in every case. It overrides the mask's
                        // enabled state set above.
                        checkIsOPenDHCP();
                    }
                }
            } else if (msg.what == 102) {
                if (dialogProgress != null && dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                String text = msg.getData().getString("data");
                // A null or empty name clears the field.
                if (!TextUtils.isEmpty(text))
                    edDeviceName.setText(text);
                else
                    edDeviceName.setText("");
            }

            return false;
        }
    });

    /**
     * Runs on the main thread from the title bar's submit click and dispatches on the type chosen
     * at launch.
     */
    private void save() {
        if (type == 0) {
            saveOsd();
        } else if (type == 1) {
            saveIPConfig();
        } else if (type == 2) {
            saveMaskConfig();
        }
    }

    /**
     * 改变子网掩码
     */
    private void saveMaskConfig() {
        dialog = new LoadingDialog();
        dialog.show();
        // With isDhcpEnable set, the mask is left as read and the screen closes without writing to
        // the device.
        if (isDhcpEnable) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            finish();
            return;
        }
        String submask = edSubNetMask.getText().toString();
        if (!IpV4Util.ipV4Validate(submask)) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            ToastUtils.showShortToast(getActivity(), R.string.str_mask_error);
            return;
        }
        // Requires netCfg to have been filled by getDevConfig. Only the first default-ethernet
        // entry is changed, and break stops after it.
        for (SDK_ETHERNET sdk_ethernet : netCfg.stEtherNet) {
            if (sdk_ethernet.bDefaultEth == 1) {


                sdk_ethernet.sDevIPMask = new byte[16];
                System.arraycopy(submask.getBytes(), 0, sdk_ethernet.sDevIPMask, 0, submask.getBytes().length);

                // The whole structure, other entries unchanged, is written back with the same
                // command and index used to read it, on the main thread.
                boolean result = INetSDK.SetDevConfig(MApplcation.getInstance().getLoginHandle(), INetSDK.SDK_DEV_NETCFG, 0, new SDKDEV_NET_CFG[]{netCfg}, 3000);
                if (result) {
                    // On success the device is rebooted and the current login handle is logged out
                    // before the success message is posted.
                    DeviceControlModule deviceControlModule = new DeviceControlModule(getActivity());
                    boolean isReboot = deviceControlModule.reboot();
                    IPLoginModule loginModule = new IPLoginModule();
                    loginModule.setmLoginHandle(MApplcation.getInstance().getLoginHandle());
                    loginModule.logout();
                    if (isReboot)
                        mHandler.sendEmptyMessage(2);
                    else
                        mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
                break;
            }
        }
    }

    /**
     * 更改IP信息
     */
    private void saveIPConfig() {
        // Checks run in order: IP format, gateway format, then same subnet under the device's
        // mask. The first failure closes the loading dialog and shows its own toast.
        dialog = new LoadingDialog();
        dialog.show();

        String ip = edIpAddress.getText().toString();
        if (!IpV4Util.ipV4Validate(ip)) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            ToastUtils.showShortToast(getActivity(), R.string.str_ip_error);
            return;
        }
        String gateway = edGateWay.getText().toString();
        if (!IpV4Util.ipV4Validate(gateway)) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            ToastUtils.showShortToast(getActivity(), R.string.str_Invalid_Gateway);
            return;
        }
        for (SDK_ETHERNET sdk_ethernet : netCfg.stEtherNet) {
            if (sdk_ethernet.bDefaultEth == 1) {

                // bValid is rewritten only when bits 0 and 2 are both set: 7 (binary 111) when the
                // switch is on, 5 (binary 101) when it is off. Bit 1 then follows the switch while
                // bits 0 and 2 stay set.
                int isSub = (sdk_ethernet.bValid >> 2) & 1;
                int isIP = sdk_ethernet.bValid & 1;
                if (isSub == 1 && isIP == 1) {
                    if (swChoose.isChecked())
                        sdk_ethernet.bValid = 7;
                    else
                        sdk_ethernet.bValid = 5;
                }

                // The subnet test uses the mask stored in netCfg, as read from the device, rather
                // than the mask field.
                IpV4Util ipV4Util = new IpV4Util(new String(sdk_ethernet.sDevIPMask).trim());
                if (!ipV4Util.checkSameSegment(ip, edGateWay.getText().toString())) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    ToastUtils.showShortToast(getActivity(), R.string.str_IP_Gateway_not_same_network);
                    return;
                }
                // Same 16-byte zero-padded layout as the mask; a validated address of at most 15
                // bytes fits.
                sdk_ethernet.sDevIPAddr = new byte[16];
                sdk_ethernet.sGatewayIP = new byte[16];
                System.arraycopy(ip.getBytes(), 0, sdk_ethernet.sDevIPAddr, 0, ip.getBytes().length);
                System.arraycopy(gateway.getBytes(), 0, sdk_ethernet.sGatewayIP, 0, gateway.getBytes().length);

                // Unlike saveMaskConfig, success here reboots without logging out.
                boolean result = INetSDK.SetDevConfig(MApplcation.getInstance().getLoginHandle(), INetSDK.SDK_DEV_NETCFG, 0, new SDKDEV_NET_CFG[]{netCfg}, 3000);
                if (result) {
                    DeviceControlModule deviceControlModule = new DeviceControlModule(getActivity());
                    boolean isReboot = deviceControlModule.reboot();
                    if (isReboot)
                        mHandler.sendEmptyMessage(2);
                    else
                        mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
                break;

            }
        }
    }

    /**
     * 修改OSD
     */
    private void saveOsd() {
        // The name is captured before the asynchronous calls, so the listeners write what the
        // field held at click time.
        final String channlName = edDeviceName.getText().toString();
        //先查询当前的channl信息
        osdModule.getChannelInfo(channl);
        // The set is attempted only if the name or title could be read; otherwise neither message
        // 1 nor 2 is sent. Success needs both the name and the title to be set.
        osdModule.addGetChannelInfoListener(new OSDModule.GetChannelInfoListener() {
            @Override
            public void onChannelInfoListener(boolean nameRead, boolean titleRead, boolean titleShown, String channelInfo) {
                if (nameRead || titleRead) {
                    osdModule.setChannelInfo(channl, true, channlName);
                    osdModule.addSetChannelInfoListener(new OSDModule.SetChannelInfoListener() {
                        @Override
                        public void onChannelInfoListener(boolean nameSet, boolean titleSet) {
                            if (nameSet && titleSet) {
                                mHandler.sendEmptyMessage(2);
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    });
                }

            }
        });


    }

    /**
     * Applies the switch to the network fields: checked disables gateway, mask and IP, and
     * unchecked enables them.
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
