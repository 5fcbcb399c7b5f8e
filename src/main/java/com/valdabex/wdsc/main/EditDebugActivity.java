/*
 * Screen for editing one setting of an ONVIF device: the OSD plain text for type 0, the IP
 * address, gateway and DHCP switch for type 1, or the subnet mask for type 2. onCreate shows the
 * row for the type, and initView loads the network interface and the OSD list through
 * OnvifService. The callbacks post numbered messages to mHandler, which fills the fields. SaveInfo
 * validates the input, changes the loaded objects and sends set requests, then reports through
 * messages 1, 2 and 5. One LoadingDialog field serves both load and save, and most result toasts
 * appear only while it is showing.
 */
package com.valdabex.wdsc.main;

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

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.base.OnMultiClickListener;
import com.valdabex.wdsc.common.dialog.LoadingDialog;
import com.valdabex.wdsc.common.uitls.IpV4Util;
import com.valdabex.wdsc.common.uitls.ToastUtils;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway.OnvifGateWay;
import com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces.OnvifNetworkInterfaces;
import com.valdabex.wdsc.frame.soap.onvif.OnvifService;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class EditDebugActivity extends MActivity {
    /**
     * Counts Ping rounds; a successful round schedules another only while this stays under 5.
     */
    private int pingTimes;
    /**
     * Request code 100 for startActivityForResult, also handled as a message what that hides the
     * channel row.
     */
    private static final int REQUEST_EDIT_DEBUG = 0x0064;
    Switch swChoose;
    EditText edDeviceName;
    EditText edIpAddress;
    EditText edSubNetMask;
    EditText edGateWay;
    LinearLayout llchannel;
    LinearLayout llNetwork;
    LinearLayout llgateway;
    /**
     * Service addresses keyed "media" for OSD requests and "device" for network, gateway and
     * reboot requests.
     */
    private HashMap<String, String> serviceMap;
    /**
     * First OSD whose text type is "Plain" at load; null makes the type 0 save create a new OSD
     * rather than update one.
     */
    private OnvifOSd mOnvifOSd;
    private OnvifNetworkInterfaces mOnvifNetworkInterfaces;
    /**
     * Device IP as loaded, compared with the new IP to decide whether the save success report
     * waits two seconds.
     */
    private String ordIpAddress;
    private OnvifService mOnvifService;
    private int type;
    private LoadingDialog dialog;

    /**
     * Created on the thread that builds the activity, so handleMessage runs on that thread's
     * looper and may touch views. The codes are 0 OSD loaded, 1 failure, 2 saved, 3 interfaces
     * loaded, 4 ping again and 5 interface save failed.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mOnvifOSd != null) {
                    edDeviceName.setText(mOnvifOSd.getPlainText());
                }
                // Focus and the caret move to the end of the name even when no Plain OSD was
                // found.
                edDeviceName.requestFocus();
                edDeviceName.setSelection(edDeviceName.getText().length());
            } else if (msg.what == 1) {
                // Toasts only while the dialog is open, so a failure reported after it was
                // dismissed stays silent.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    ToastUtils.showShortToast(getActivity(), R.string.str_save_error);
                }
            } else if (msg.what == 2) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    ToastUtils.showShortToast(getActivity(), R.string.str_save_success);
                    // Created inside handleMessage, so it posts to the same looper; after one
                    // second it calls MainActivity.getInstance.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getInstance(getActivity());
                        }
                    }, 1000);
                }
            } else if (msg.what == 3) {
                // Message 3, or message 1 from a failed load, closes the dialog opened in initView.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                mOnvifNetworkInterfaces = (OnvifNetworkInterfaces) msg.getData().getSerializable("data");
                if (mOnvifNetworkInterfaces != null) {
                    // Kept as the old address for the comparison after an IP save.
                    ordIpAddress = mOnvifNetworkInterfaces.getIpAddresss();
                    edIpAddress.setText(mOnvifNetworkInterfaces.getIpAddresss());
                    // Focus moves to the IP field only when the channel row is hidden, so for type
                    // 0 the name field keeps it.
                    if (llchannel.getVisibility() != View.VISIBLE) {
                        edIpAddress.requestFocus();
                        edIpAddress.setSelection(edIpAddress.getText().length());
                    }
                    edSubNetMask.setText(mOnvifNetworkInterfaces.getMask());
                    // The gateway text comes from the "data" extra passed to getInstance, not from
                    // the loaded interface.
                    String gateWay = getIntent().getStringExtra("data");
                    edGateWay.setText(gateWay);
                    boolean isOpen = mOnvifNetworkInterfaces.ismDhcp();
                    // The state is set before the listener is attached, so it fires no callback;
                    // the explicit checkIsOPenDHCP call below applies it to the fields.
                    swChoose.setChecked(isOpen);
                    swChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkIsOPenDHCP();
                        }
                    });
                    checkIsOPenDHCP();
                }
            } else if (msg.what == 4) {
                // Ping blocks on the child process, so it runs on a new thread instead of the
                // handler's looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Ping(ordIpAddress);
                    }
                }).start();
            } else if (msg.what == 5) {
                ToastUtils.showShortToast(getActivity(), R.string.str_save_error);
            }else if (msg.what == REQUEST_EDIT_DEBUG){
                llchannel.setVisibility(View.GONE);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_debug);
        // Binding must run before the visibility calls below, which use the bound fields.
        ButterKnife.bind(this);
        TitleFragment frTitle = (TitleFragment) getFragmentManager().findFragmentById(R.id.frTitle);
        frTitle.setTitleText(getString(R.string.str_debug));
        frTitle.setSubmitText(getString(R.string.str_save));
        mOnvifService = OnvifService.getInstance();
        // The type makes exactly one of the three rows visible; a value other than 0, 1 or 2
        // leaves the layout's own visibility.
        type = getIntent().getIntExtra("type", 0);
        serviceMap = MApplcation.getInstance().getServiceMap();

        frTitle.setSubmitClick(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SaveInfo();
            }
        });
        if (type == 0) {
            llchannel.setVisibility(View.VISIBLE);
            llgateway.setVisibility(View.GONE);
            llNetwork.setVisibility(View.GONE);
        } else if (type == 1) {
            llchannel.setVisibility(View.GONE);
            llgateway.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            llchannel.setVisibility(View.GONE);
            llgateway.setVisibility(View.VISIBLE);
            llNetwork.setVisibility(View.GONE);
        }
        // Loading starts after the rows are set, so message 3 can test the channel row's
        // visibility.
        initView();

    }

    /**
     * Opens the dialog first; every path for type 0, 1 or 2 then closes it, either directly on
     * invalid input or through a handler message.
     */
    private void SaveInfo() {
        dialog = new LoadingDialog();
        dialog.show();
        // The network saves edit the interface read at load; without it they fail at once.
        if ((type == 1 || type == 2) && mOnvifNetworkInterfaces == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        if (type == 0) {
            // No "Plain" OSD was found at load, so a new one is created on the first listed OSD's
            // video source. An empty list ends as a failed save.
            if (mOnvifOSd == null) {
                mOnvifService.requestGetOSDs(serviceMap.get("media"), new OnvifService.OnGetOSDListener() {
                    @Override
                    public void onSuccess(ArrayList<OnvifOSd> osds) {
                        if (osds != null && osds.size() > 0) {
                            String text = edDeviceName.getText().toString();
                            // The new OSD gets a fixed position, font size, position type and
                            // token; only the text and the video source token vary.
                            OnvifOSd osd = new OnvifOSd();
                            osd.setY(-0.7);
                            osd.setX(0.45);
                            osd.setPlainText(text);
                            osd.setVideoSourceConfigurationToken(osds.get(0).getVideoSourceConfigurationToken());
                            osd.setToken("udb_001");
                            osd.setFontSize(32);
                            osd.setPostionType("Custom");
                            mOnvifService.requestCreateOSDs(serviceMap.get("media"), osd, new OnvifService.OnGetCreateOsdListener() {
                                @Override
                                public void onSuccess() {
                                    mHandler.sendEmptyMessage(2);
                                }

                                @Override
                                public void onFailure(String error) {
                                    mHandler.sendEmptyMessage(1);
                                }
                            });
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else {
                //设置名称
                String text = edDeviceName.getText().toString();
                // The loaded OSD object is changed in place, so it keeps the edited text even if
                // the request fails.
                mOnvifOSd.setPlainText(text);
                mOnvifService.requestSetOSDs(serviceMap.get("media"), mOnvifOSd, new OnvifService.OnSetOSDListener() {
                    @Override
                    public void onSuccess() {
                        mHandler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onFailure(String error) {
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }

        } else if (type == 1) {
            //设置IP地址
            final String newIpAddr = edIpAddress.getText().toString();
            // Each invalid field stops the save with its own toast; the dialog is dismissed here
            // because no message is sent.
            if (!IpV4Util.ipV4Validate(newIpAddr)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), R.string.str_ip_error);
                return;
            }
            final String gateWay = edGateWay.getText().toString();
            if (!IpV4Util.ipV4Validate(gateWay)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), R.string.str_Invalid_Gateway);
                return;
            }
            // The same-segment test uses the mask loaded from the device, not the text in the mask
            // field.
            IpV4Util ipUtil = new IpV4Util(mOnvifNetworkInterfaces.getMask());

            if (!ipUtil.checkSameSegment(newIpAddr, edGateWay.getText().toString())) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), R.string.str_IP_Gateway_not_same_network);
                return;
            }
            //设置IP地址
            mOnvifNetworkInterfaces.setIpAddresss(newIpAddr);
            //设置是否开启dhcp
            boolean isChecked = swChoose.isChecked();
            // The shared interface object is changed before any request, so a failed save leaves
            // the edited address and DHCP flag on it, and a retry sends them again.
            mOnvifNetworkInterfaces.setmDhcp(isChecked);
            //先设置网关，然后在修改ip。
            mOnvifService.requestsetNetWOrkDeafultGateWay(serviceMap.get("device"), gateWay, new OnvifService.OnSoapGetNetworkDefaultGatewayListener() {

                @Override
                public void onSuccess(OnvifGateWay onvifGateWay) {
                    // The interface is sent only from the gateway success callback, so a gateway
                    // failure (message 1) sends no interface request.
                    mOnvifService.requestsetNetWorkInterFace(serviceMap.get("device"), mOnvifNetworkInterfaces, new OnvifService.OnsetNetworkInterfacesListener() {
                        @Override
                        public void onSuccess(boolean reBoot) {
                            if (reBoot) {

                                // When the device asks for a reboot, systemReboot reports through
                                // message 2 whatever the reboot outcome.
                                systemReboot(newIpAddr);
                            } else {
                                pingTimes = 0;
                                // A changed address delays the success report by two seconds; an
                                // empty old address or an unchanged address reports at once.
                                if (!TextUtils.isEmpty(ordIpAddress) && !ordIpAddress.equals(newIpAddr)) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessage(2);
                                        }
                                    }, 2000);

                                } else {
                                    mHandler.sendEmptyMessage(2);
                                }


                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // The dialog is closed before message 5 because message 1 toasts only
                            // while it is open, whereas message 5 always toasts.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            mHandler.sendEmptyMessage(5);
                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                    mHandler.sendEmptyMessage(1);
                }
            });


        } else if (type == 2) {
            String subNetMask = edSubNetMask.getText().toString();
            if (!IpV4Util.ipV4Validate(subNetMask)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), R.string.str_mask_error);
                return;
            }
            // The mask is checked with the same validator as the addresses, and only the interface
            // request is sent; the gateway is left alone.
            mOnvifNetworkInterfaces.setMask(subNetMask);
            mOnvifService.requestsetNetWorkInterFace(serviceMap.get("device"), mOnvifNetworkInterfaces, new OnvifService.OnsetNetworkInterfacesListener() {
                @Override
                public void onSuccess(boolean reBoot) {
                    if (reBoot) {
                        systemReboot(null);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure(String error) {
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Runs ping with three echo requests and a 100-second deadline, waits for it to exit and reads
     * its output to the end. It then posts message 4 for another round or message 2 to finish; the
     * returned label matches the message sent.
     */
    private String Ping(String address) {
        String resault = "";
        Process p;
        try {
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + address);

            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            // drain the ping output
            while (in.readLine() != null) {
            }
            pingTimes++;
            MLog.e("pingTimes ============" + pingTimes);

            // Exit status 0 means replies came back. With pingTimes at 0, rounds one to four each
            // chain another round, and round five ends with message 2 even if it succeeds.
            if (status == 0 && pingTimes < 5) {
                resault = "Success";
                mHandler.sendEmptyMessage(4);
            } else {
                resault = "Failed";
                mHandler.sendEmptyMessage(2);
            }

        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
        return resault;
    }

    /**
     * Both loads start together and their results may arrive in either order, since messages 0 and
     * 3 fill different fields.
     */
    public void initView() {
        dialog = new LoadingDialog();
        dialog.show();
        getNetWorkInterface();
        getOsd();
    }

    public void systemReboot(String ipAddress) {
            // A successful reboot reports after three seconds and a failed one at once; both use
            // message 2, so the user sees the save success toast.
            mOnvifService.requestSystemReboot(serviceMap.get("device"), new OnvifService.onSystemRebootListener() {
                @Override
                public void onSuccess() {
                    new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            mHandler.sendEmptyMessage(2);
                        }
                    },3000);
                }
                @Override
                public void onFailure(String error) {
                    mHandler.sendEmptyMessage(2);
                }
            });
    }

    public void getOsd() {
        mOnvifService.requestGetOSDs(serviceMap.get("media"), new OnvifService.OnGetOSDListener() {
            @Override
            public void onSuccess(ArrayList<OnvifOSd> onvifOSds) {
                // The loop stops at the first Plain OSD; when none matches, no message is sent and
                // the name field keeps its text.
                if (onvifOSds != null && onvifOSds.size() > 0) {
                    for (OnvifOSd osd : onvifOSds) {
                        if ("Plain".equals(osd.getTextStringType())) {
                            mOnvifOSd = osd;
                            Message msg = new Message();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    public void getNetWorkInterface() {

        mOnvifService.requestGetNetworkInterfaces(serviceMap.get("device"), new OnvifService.OnGetNetworkInterfacesListener() {
            @Override
            public void onSuccess(OnvifNetworkInterfaces mInterFaces) {

                // Only a non-null result is passed on, inside a Bundle under "data", which message
                // 3 reads back.
                if (mInterFaces != null) {
                    Message msg = new Message();
                    msg.what = 3;
                    Bundle data = new Bundle();
                    data.putSerializable("data", mInterFaces);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String error) {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    public void checkIsOPenDHCP() {
        // A checked switch means DHCP, so the manual IP, mask and gateway fields are disabled;
        // unchecking enables them again.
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

    /**
     * @param type     修改类型 0-通道名称 1-IP地址配置 2-子网掩码
     */

    public static void getInstance(MActivity activity, String data, int type) {
        // The "data" extra becomes the gateway field text in message 3, and the result comes back
        // under REQUEST_EDIT_DEBUG.
        Intent intent = new Intent(activity, EditDebugActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_EDIT_DEBUG);
    }
}
