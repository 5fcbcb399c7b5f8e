/*
 * Finds cameras on the local network through the SADP search SDK, lists them, and logs in to or
 * activates the one the user taps. Each search result is posted to the main thread, filtered,
 * matched against listed devices by MAC address and appended to mList and deviceList, and an empty
 * message to mHandler then redraws the count label and the list. Tapping an entry either opens a
 * register dialog that activates the device through HCNetSDK, or logs in with credentials stored
 * per MAC or typed into a login dialog. The login runs on a worker thread through the JNA binding,
 * and its result is handed back to the main thread, which saves or clears the credentials and
 * opens the detail screen on success. Searches restart on the refresh button, after a successful
 * activation, and on the next hidden-state change once needRefresh has been called.
 */
package com.valdabex.wdsc.main.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravolin.jna.HCNetSDKByJNA;
import com.bravolin.jna.HCNetSDKJNAInstance;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ACTIVATECFG;
import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.base.MRecylerBaseAdapter;
import com.valdabex.wdsc.base.MRecylerViewHolder;
import com.valdabex.wdsc.bean.DevNetInfo;
import com.valdabex.wdsc.bean.DeviceItem;
import com.valdabex.wdsc.common.dialog.IpcLoginDialog;
import com.valdabex.wdsc.common.dialog.IpcRegisterDialog;
import com.valdabex.wdsc.common.dialog.LoadingDialog;
import com.valdabex.wdsc.common.uitls.IpV4Util;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.common.uitls.MyUniversalDialog;
import com.valdabex.wdsc.common.uitls.ToastUtils;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.frame.dahua.common.DialogProgress;
import com.valdabex.wdsc.frame.dahua.common.NetSDKLib;
import com.valdabex.wdsc.frame.hik.control.SDKGuider;
import com.valdabex.wdsc.frame.onvif.models.DahuaDevice;
import com.valdabex.wdsc.frame.recyclerView.progressindicator.AVLoadingIndicatorView;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerView;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerViewAdapter;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class IpcHikConnectFragment extends MFragment {
    ImageView ivButtonRefresh;
    LRecyclerView rlList;
    TextView tvCount;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private MRecylerBaseAdapter mAdapter;
    /**
     * Devices shown in the list, in discovery order. Each entry is added together with an entry in
     * deviceList, and every clear in this class empties both lists.
     */
    private List<DahuaDevice> mList = new ArrayList<>();
    private List<SADP_DEVICE_INFO> deviceList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Set by needRefresh(). It is consumed by the next onHiddenChanged, which resets it before
     * rescanning, so one request gives one rescan. startFindDevices(true) also resets it.
     */
    private boolean needRefresh;


    public IpcHikConnectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs whether the fragment is being hidden or shown, as long as a refresh was requested.
        if (needRefresh) {
            needRefresh = false;

            if (mList != null) {
                mList.clear();
            }
            if (deviceList != null) {
                deviceList.clear();
            }
            if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                tvCount.setText(String.format("找到%s个IPC", 0));
            } else {
                tvCount.setText(String.format("%s IPC Connected", 0));
            }
            mAdapter.refreshList(mList);
            mLRecyclerViewAdapter.notifyDataSetChanged();

            // Passes false because the lists and the label were already cleared just above.
            startFindDevices(false);
        }
    }

    private DialogProgress dialogProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_ipc_dahua_connect);
        unbinder = ButterKnife.bind(this, view);
        NetSDKLib.getInstance().init();
        dialogProgress = new DialogProgress(getActivity());
        ivButtonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mList is never reassigned, so this branch always runs. The label is then set
                // from the emptied list and shows 0.
                if (mList != null) {
                    mList.clear();
                    deviceList.clear();
                    mAdapter.refreshList(mList);
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                    if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                        tvCount.setText(String.format("找到%s个IPC", mList.size()));
                    } else {
                        tvCount.setText(String.format("%s IPC Connected", mList.size()));
                    }
                }


                startFindDevices(false);
            }
        });
        if (LanguageUtils.getLanguageType(getActivity()) == 2) {
            tvCount.setText(String.format("找到%s个IPC", 0));
        } else {
            tvCount.setText(String.format("%s IPC Connected", 0));
        }
        initListView();
        mLoadingDialog = new LoadingDialog();
        // Passes false, so any entries already in mList stay, and the search adds only devices
        // whose MAC is not yet listed.
        startFindDevices(false);
        return view;
    }

    private final int UPDATE_DEVICE_SEARCH_INFOR = 0x10;

    @Override
    public void onPause() {
        super.onPause();
        // Drops queued redraw messages on mHandler. Results that the search callback posts through
        // its own main-looper Handler still run and send new redraw messages.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListView() {

        rlList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new MRecylerBaseAdapter<DahuaDevice>(getActivity(), mList, R.layout.adapter_ipc_list_item) {
            @Override
            public void convert(MRecylerViewHolder holder, final DahuaDevice item, int position) {
                TextView tvDeviceName = holder.getView(R.id.tvIpcName);
                TextView tvConnect = holder.getView(R.id.tvConnect);
                if (item.getHostName().contains("https")){
                    tvDeviceName.setText(item.getHostName().replace("https://", "").split("/")[0]);
                }else if (item.getHostName().contains("http")){
                    tvDeviceName.setText(item.getHostName().replace("http://", "").split("/")[0]);
                }else {
                    tvDeviceName.setText(item.getHostName());
                }
                // The listener is set on every bind, so a recycled row always acts on the device
                // it currently shows. The port is passed on as text.
                tvConnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deviceItemClick(item.getAddress(), item.getPort() + "", item);
                    }
                });
            }
        };

        // The list is given the wrapping adapter. After data changes, both refreshList on mAdapter
        // and notifyDataSetChanged on the wrapper are called, as the rest of this class does.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        rlList.setPullRefreshEnabled(false);
        rlList.setRefreshProgressStyle(AVLoadingIndicatorView.BALL_SPIN_FADE);
        rlList.setAdapter(mLRecyclerViewAdapter);


    }

    private IpcLoginDialog mDialog;

    /**
     * Chooses between activation and login by the byActivated value from the search result: 1
     * opens the register dialog, and any other value goes to login. Stored credentials are read
     * under keys built from the MAC; for example, MAC AA:BB gives "userName_AA:BB". If either
     * value is empty, the login dialog asks for them; otherwise the login starts at once.
     */
    public void deviceItemClick(String hostName, String mport, final DahuaDevice mDahuaDevice) {
        if (mDahuaDevice.getByActivated() == 1) {
            new IpcRegisterDialog((MActivity) getActivity(), hostName, 3, new IpcRegisterDialog.OnClickAccountListener() {
                @Override
                public void success(String account, String psd, String mobileOrEmail) {
                    // Activation uses the integer port from the search result, not the mport
                    // string.
                    registerDevice(account, psd, mDahuaDevice.getPort(), hostName);
                }
            }).show();
        } else {
            String userName = (String) SPHelper.get(getActivity(), String.format("userName_%s", mDahuaDevice.getMac()), "");
            String password = (String) SPHelper.get(getActivity(), String.format("password_%s", mDahuaDevice.getMac()), "");
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                mDialog =
                        new IpcLoginDialog((MActivity) getActivity(), hostName, new IpcLoginDialog.OnClickAccountListener() {
                            @Override
                            public void success(String account, String psd) {
                                // mDialog is read when the callback fires, after the assignment
                                // above, so authonAccount can dismiss this dialog.
                                authonAccount(account, psd, mport, mDialog, hostName, mDahuaDevice);

                            }
                        });
                mDialog.show();
            } else {
                // This path shows no login dialog, so null is passed for it.
                authonAccount(userName, password, mport, null, hostName, mDahuaDevice);
            }
        }
    }

    /**
     * Dismisses the login dialog if it is showing and shows a progress dialog that cannot be
     * cancelled. It then hands the host, port and credentials to login_v40_jna on a new thread.
     * Only the main-thread result handler in login_v40_jna dismisses the progress dialog. Returns
     * at once if the fragment is no longer attached.
     */
    public void authonAccount(
            String account,
            String psd, final String mport, IpcLoginDialog loginDialog, String m_szDevName, final DahuaDevice device) {

        if (getActivity() == null) {
            return;
        }
        if (loginDialog != null) {
            MyUniversalDialog dialog = loginDialog.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogProgress.setMessage(getActivity().getString(R.string.waiting));
        dialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
        dialogProgress.setCancelable(false);
        dialogProgress.show();




        final DeviceItem deviceItem = new DeviceItem();
        deviceItem.m_szDevName = m_szDevName;
        DevNetInfo m_struNetInfo = new DevNetInfo(m_szDevName, mport, account, psd);
        deviceItem.m_struNetInfo = m_struNetInfo;
        // The login blocks until the camera answers, so it runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                login_v40_jna(deviceItem.m_szDevName, deviceItem.m_struNetInfo, device);
            }
        }).start();

    }

    /**
     * Activates the device at ipAddress and port with psd as its password, on the caller's thread.
     * psd must encode to at most 16 bytes, because it is copied into a 16-byte buffer whose
     * remaining bytes stay zero.
     */
    public void registerDevice(String account, String psd, final int port, final String ipAddress) {
        new SDKGuider();

        NET_DVR_ACTIVATECFG activatecfg = new NET_DVR_ACTIVATECFG();
        activatecfg.sPassword = new byte[16];
        System.arraycopy(psd.getBytes(), 0, activatecfg.sPassword, 0, psd.getBytes().length);

        //激活
        if (HCNetSDK.getInstance().NET_DVR_ActivateDevice(ipAddress, port, activatecfg) == false) {
            int iErr = HCNetSDK.getInstance().NET_DVR_GetLastError();
            MLog.e("NET_DVR_ActivateDevice failed:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        } else {
            ToastUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.info_success));
            if (mList != null) {
                mList.clear();
                deviceList.clear();
                mAdapter.refreshList(mList);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }


            // The list was emptied first, so the activated device is listed again from a fresh
            // search result with its current values. A device whose MAC is already listed would
            // not be added again.
            startFindDevices(false);
        }

    }

    /**
     * Runs on the worker thread started by authonAccount and blocks inside NET_DVR_Login_V40.
     * Returns before logging in if DevNetInfo's IP or port check fails or if either credential is
     * empty.
     */
    public void login_v40_jna(String m_szDevName, DevNetInfo m_struNetInfo, final DahuaDevice device) {
        if (!m_struNetInfo.checkIp() || !m_struNetInfo.checkPort() || m_struNetInfo.m_szUserName.isEmpty() || m_struNetInfo.m_szPassword.isEmpty()) {
            System.out.println("login_v40_jna failed with error param");
            return;
        }
        new SDKGuider();
        HCNetSDKByJNA.NET_DVR_USER_LOGIN_INFO login_info = new HCNetSDKByJNA.NET_DVR_USER_LOGIN_INFO();
        // Each copy length is String.length(), which equals the byte count only for single-byte
        // text such as an ASCII address or password.
        System.arraycopy(m_struNetInfo.m_szIp.getBytes(), 0, login_info.sDeviceAddress, 0, m_struNetInfo.m_szIp.length());
        System.arraycopy(m_struNetInfo.m_szUserName.getBytes(), 0, login_info.sUserName, 0, m_struNetInfo.m_szUserName.length());
        System.arraycopy(m_struNetInfo.m_szPassword.getBytes(), 0, login_info.sPassword, 0, m_struNetInfo.m_szPassword.length());
        // The parsed port is cast to short, which keeps its low 16 bits. For example, 8000 stays
        // 8000.
        login_info.wPort = (short) Integer.parseInt(m_struNetInfo.m_szPort);
        // JNA's write copies the Java fields into the structure's native memory, which getPointer
        // hands to the SDK. Without it, the SDK would not see the values set above.
        login_info.write(); //jna

        HCNetSDKByJNA.NET_DVR_DEVICEINFO_V40 deviceInfoTmp = new HCNetSDKByJNA.NET_DVR_DEVICEINFO_V40();
        // A negative ID means the login failed. A non-negative ID is the session handle, which
        // later becomes the device's id.
        final int iLogID = HCNetSDKJNAInstance.getInstance().NET_DVR_Login_V40(login_info.getPointer(), deviceInfoTmp.getPointer());
        // The last error is read on the thread that logged in; what follows touches the screen, so
        // it runs on the main thread, and not at all once the user has left it
        final int error = iLogID < 0 ? HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError() : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (iLogID < 0) {
                    MLog.e("[NetSDKSimpleDemo]", "NET_DVR_Login_V40 failed with:" + error);
                    // Blanks the stored credentials for this MAC, so the next tap on the device
                    // opens the login dialog again.
                    SPHelper.save(getActivity(), String.format("userName_%s", device.getMac()), "");
                    SPHelper.save(getActivity(), String.format("password_%s", device.getMac()), "");
                    //登录失败
                    if(dialogProgress != null && dialogProgress.isShowing()){
                        dialogProgress.dismiss();
                    }
                    // Only error code 1 gets an alert. Any other code just closes the progress
                    // dialog.
                    if (error == 1){
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                        mBuilder.setMessage(R.string.login_faile);
                        mBuilder.setNegativeButton(R.string.Dialog_alert_yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        mBuilder.show();
                    }
                    return;
                } else {
                    //登录成功
                   if(dialogProgress != null && dialogProgress.isShowing()){
                       dialogProgress.dismiss();
                   }
                    // read copies what the SDK wrote into native memory back into the Java fields
                    // of deviceInfoTmp.
                    deviceInfoTmp.read();
                    DeviceItem deviceItem = new DeviceItem();
                    deviceItem.m_byLoginFlag = 1;
                    deviceItem.m_lUserID = iLogID;
                    if (m_szDevName.isEmpty()) {
                        deviceItem.m_szDevName = m_struNetInfo.m_szIp;
                    }
                    // Credentials that worked are saved under the MAC keys, so later taps log in
                    // without a dialog.
                    SPHelper.save(getActivity(), String.format("userName_%s", device.getMac()), m_struNetInfo.m_szUserName);
                    SPHelper.save(getActivity(), String.format("password_%s", device.getMac()), m_struNetInfo.m_szPassword);
                    device.setId(iLogID);
                    // The device, now carrying the login handle as its id, is kept in the
                    // application object.
                    MApplcation.getInstance().setmDahuaDevice(device);
                    deviceItem.m_struDevState.m_iLogState = 1;
                    deviceItem.m_struNetInfo = m_struNetInfo;
                    deviceItem.m_struDeviceInfoV40_jna = deviceInfoTmp;
                    Log.i("[NetSDKSimpleDemo]", "NET_DVR_Login_V40 succ with:" + iLogID);
                }
                // Reached only after a successful login, because the failure branch returns. Opens
                // the detail screen with the login handle.
                DebugIPCDetailActivity.getInstance((MActivity) getActivity(),iLogID);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops discovery before unbind sets the view fields to null. Removing mHandler's messages
        // then keeps a queued redraw from reaching the cleared tvCount.
        Sadp.getInstance().SADP_Stop();
        unbinder.unbind();
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Treats every message the same, whatever its what value. It dismisses the loading dialog if
     * showing, then, while the fragment is attached, sets the label from mList.size() and redraws
     * the list. Returning false lets the Handler's own handleMessage run as well, and that method
     * does nothing for a plain Handler.
     */
    Handler.Callback mCallBack = new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            if (getActivity() == null) {
                return false;
            }
            if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                // For example, with three listed devices the label reads "3 IPC Connected" when
                // the language type is not 2.
                tvCount.setText(String.format("找到%s个IPC", mList.size()));
            } else {
                tvCount.setText(String.format("%s IPC Connected", mList.size()));
            }
            mAdapter.refreshList(mList);
            mLRecyclerViewAdapter.notifyDataSetChanged();

            return false;
        }

    };
    /**
     * Created without a Looper, so it uses the Looper of the thread that constructs the fragment.
     * Messages reach it only from main-thread code in this class.
     */
    Handler mHandler = new Handler(mCallBack);
    LoadingDialog mLoadingDialog;

    /**
     * With needClear true, both lists are emptied, the label is reset to 0 and a pending
     * needRefresh is cancelled before searching. With false, current entries are kept. A running
     * search is always stopped before a new one starts with a fresh callback.
     */
    public void startFindDevices(boolean needClear) {
        if (needClear) {
            needRefresh = false;
            if (mList != null) {
                mList.clear();
            }
            if (deviceList != null) {
                deviceList.clear();
            }
            if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                tvCount.setText(String.format("找到%s个IPC", 0));
            } else {
                tvCount.setText(String.format("%s IPC Connected", 0));
            }
            mAdapter.refreshList(mList);
            mLRecyclerViewAdapter.notifyDataSetChanged();

        }

        Sadp.getInstance().SADP_Stop();
        Sadp.getInstance().SADP_Start_V30(new DeviceFindCallBack() {
            @Override
            public void fDeviceFindCallBack(final SADP_DEVICE_INFO sadp_device_info) {
                // Found on the SDK's thread; the lists are changed on the main thread, which draws them
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores results whose iResult is not 1, and those with an empty or
                        // malformed IPv4 address. Ignored results send no redraw message.
                        if (sadp_device_info.iResult != 1) {
                            return;
                        }
                        boolean isDevExist = false;
                        // The SDK fields are fixed-size byte arrays. trim strips the NUL padding,
                        // so an unused field becomes an empty string.
                        String dstIpv4Address = new String(sadp_device_info.szIPv4Address).trim();
                        if (TextUtils.isEmpty(dstIpv4Address)) {
                            return;
                        }

                        if (!IpV4Util.ipV4Validate(dstIpv4Address)) {
                            return;
                        }

                        String dstIpv4Mac = new String(sadp_device_info.szMAC).trim();
                        // a device already listed is recognised by its MAC address
                        if (mList != null && mList.size() > 0) {
                            for(DahuaDevice device:mList){
                                // An empty MAC never matches, so a device that reports no MAC is
                                // added again on every result.
                                if (!TextUtils.isEmpty(dstIpv4Mac) && dstIpv4Mac.equals(device.getMac())){
                                    isDevExist = true;
                                    break;
                                }
                            }
                        }
                        if (!isDevExist || mList.size() == 0) {
                            DahuaDevice newDevice = new DahuaDevice(dstIpv4Address);
                            newDevice.setAddress(dstIpv4Address);
                            newDevice.setMask(new String(sadp_device_info.szIPv4SubnetMask).trim());
                            newDevice.setSerialNo(new String(sadp_device_info.szSerialNO).trim());
                            newDevice.setSoftVersion(new String(sadp_device_info.szDeviceSoftwareVersion).trim());
                            newDevice.setGateway(new String(sadp_device_info.szIPv4Gateway).trim());
                            newDevice.setMac(new String(sadp_device_info.szMAC).trim());
                            newDevice.setDhcp(sadp_device_info.byDhcpEnabled == 1 ? true : false);
                            newDevice.setPort(sadp_device_info.dwPort);
                            newDevice.setByActivated(sadp_device_info.byActivated);
                            newDevice.setFirmwareVersion(new String(sadp_device_info.szDSPVersion).trim());
                            newDevice.setModel(new String(sadp_device_info.szDevDesc).trim());


                            // Both lists grow together, so index i in mList always matches index i
                            // in deviceList.
                            mList.add(newDevice);
                            deviceList.add(sadp_device_info);
                        }
                        // Sent for new and already-listed devices alike, and the callback redraws
                        // from mList.
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }

        });

    }

    /**
     * Only flags the request. The rescan happens in the next onHiddenChanged.
     */
    public void needRefresh() {
        needRefresh = true;
    }
}
