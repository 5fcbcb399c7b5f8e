/*
 * Finds IP cameras on the local network through the device SDK, lists them, and lets the user log
 * in to one or initialise it. Results arrive on the SDK's callback thread and are reposted to the
 * main thread. There they are deduplicated by MAC and appended to two parallel lists: mList for
 * display and mDeviceList for the raw SDK records. Each append sends a message to mHandler, whose
 * callback redraws the list and the count label. A row click picks login or initialisation from
 * the device's status bits and runs the blocking SDK call in an AsyncTask, behind a progress
 * dialog.
 */
package com.valdabex.wdsc.main.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.base.MRecylerBaseAdapter;
import com.valdabex.wdsc.base.MRecylerViewHolder;
import com.valdabex.wdsc.common.dialog.IpcLoginDialog;
import com.valdabex.wdsc.common.dialog.IpcRegisterDialog;
import com.valdabex.wdsc.common.uitls.IpV4Util;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.common.uitls.MyUniversalDialog;
import com.valdabex.wdsc.common.uitls.ToastUtils;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.frame.dahua.common.DialogProgress;
import com.valdabex.wdsc.frame.dahua.common.NetSDKLib;
import com.valdabex.wdsc.frame.dahua.module.DeviceSearchModule;
import com.valdabex.wdsc.frame.dahua.module.IPLoginModule;
import com.valdabex.wdsc.frame.dahua.module.InitDevAccountModule;
import com.valdabex.wdsc.frame.onvif.models.DahuaDevice;
import com.valdabex.wdsc.frame.recyclerView.progressindicator.AVLoadingIndicatorView;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerView;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerViewAdapter;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class IpcDaHuaConnectFragment extends MFragment {

    /**
     * Created in onCreateView and used only from InitDeviceTask's background step.
     */
    private InitDevAccountModule mInitDevAccountModule;
    ImageView ivButtonRefresh;
    LRecyclerView rlList;
    Unbinder unbinder;
    private WifiManager mWifiManager;
    private IPLoginModule mLoginModule;
    /**
     * One progress dialog is shared by LoginTask and InitDeviceTask; each shows it before its SDK
     * call and dismisses it in onPostExecute.
     */
    private DialogProgress dialogProgress;

    TextView tvCount;
    private final int UPDATE_DEVICE_SEARCH_INFOR = 0x10;
    /**
     * Row i here describes the same device as entry i in mDeviceList, because the search callback
     * appends to both lists together and every reset clears both.
     */
    private List<DahuaDevice> mList = new ArrayList<>();
    /**
     * Raw SDK records are kept so a row click can hand the full record, MAC bytes included, to
     * login and initialisation.
     */
    private List<DEVICE_NET_INFO_EX> mDeviceList = new ArrayList<>();
    private final int MSG_FIND_DEVICE = 3;
    private final int FIND_DEVICE_RESULT = 4;
    private DeviceSearchModule mDeviceSearchModule;
    /**
     * These three values are compared against the low two bits of a device's init status; a value
     * of 3 matches none of them, and a click on such a device does nothing.
     */
    private final int DEVICE_UNABLE_INIT = 0;
    private final int DEVICE_NOT_INIT = 1;
    private final int DEVICE_INITED = 2;
    private MRecylerBaseAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private IpcLoginDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to come before any use of ivButtonRefresh, rlList or tvCount below, because
        // those fields are null until then.
        View view = setContentView(R.layout.fragment_ipc_dahua_connect);
        unbinder = ButterKnife.bind(this, view);
        // SDK initialisation runs before the modules are created and before the first search is
        // started at the end of this method.
        NetSDKLib.getInstance().init();
        mLoginModule = new IPLoginModule();
        dialogProgress = new DialogProgress(getActivity());
        mDeviceSearchModule = new DeviceSearchModule(getActivity());
        mInitDevAccountModule = new InitDevAccountModule();
        // Refresh empties both lists and the label, then starts the search again; it posts no
        // timed stop, so that search runs until pause or until the view is destroyed.
        ivButtonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList != null) {
                    mList.clear();
                }
                if (mDeviceList != null) {
                    mDeviceList.clear();
                }
                mLRecyclerViewAdapter.notifyDataSetChanged();
                if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                    tvCount.setText(String.format("找到%s个IPC", 0));
                } else {
                    tvCount.setText(String.format("%s IPC Connected", 0));
                }
                // an earlier search's stop must not end this one
                mHandler.removeCallbacksAndMessages(null);
                mDeviceSearchModule.startSearchDevices(callback);
            }
        });
        // Language type 2 selects the first count format and any other value the second; the same
        // choice is made wherever the label is set.
        if (LanguageUtils.getLanguageType(getActivity()) == 2) {
            tvCount.setText(String.format("找到%s个IPC", 0));
        } else {
            tvCount.setText(String.format("%s IPC Connected", 0));
        }
        // The adapter has to exist before the search starts, since each result redraws it through
        // mHandler.
        initListView();
        mDeviceSearchModule.startSearchDevices(callback);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only if needRefresh() was called; it runs on the next hide or show, whichever comes
        // first, then clears the flag so later changes do nothing.
        super.onHiddenChanged(hidden);
        if (needRefresh) {
            needRefresh = false;
            if (mList != null) {
                mList.clear();
            }
            if (mDeviceList != null) {
                mDeviceList.clear();
            }
            if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                tvCount.setText(String.format("找到%s个IPC", 0));
            } else {
                tvCount.setText(String.format("%s IPC Connected", 0));
            }
            mAdapter.refreshList(mList);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            // No clearing is requested because both lists were just emptied above.
            startFindDevices(false);
        }
    }

    /**
     * Set on pause so onResume restarts the search only after a real pause; the first resume after
     * creation skips it because onCreateView has already started a search.
     */
    private boolean isPause;

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Dropping the queued messages also cancels the pending 5-second stop from
        // startFindDevices, so the search is stopped directly here instead.
        mHandler.removeCallbacksAndMessages(null);
        mDeviceSearchModule.stopSearchDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
            startFindDevices(false);
        }
        isPause = false;
    }

    /**
     * Statuses 0 and 2 log in with the user name and password saved under the device's MAC, or
     * show a login dialog if either is empty. Status 1 asks for new account details and
     * initialises the device. mhost is the device address and mport its port as text.
     */
    public void deviceItemClick(final String mhost, final String mport,
                               DahuaDevice newItem, final DEVICE_NET_INFO_EX mDeviceInfo) {

        // low two bits hold the device's initialisation state
        int byInitStatus = newItem.getByInitStatus() & 0x03;

        // Takes bit 1 of the reset-way byte for the register dialog: 6 (binary 110) gives (6 >> 1)
        // & 1 = 1, while 5 (binary 101) gives 0.
        int byPwdResetWay = (newItem.getByPwdResetWay() >> 1) & 0x01;

        // For example, a status byte of 6 (binary 110) masks to 2 and takes the last branch, and 4
        // masks to 0 and takes this one.
        if (byInitStatus == DEVICE_UNABLE_INIT) {
            // The trimmed MAC string keys the saved credentials, so they stay tied to the device
            // rather than to its IP address.
            final String mac = new String(mDeviceInfo.szMac).trim();
            String username = (String) SPHelper.get(getActivity(), String.format("userName_%s", mac), "");
            String password = (String) SPHelper.get(getActivity(), String.format("password_%s", mac), "");
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                authonAccount(username, password, mport, null, mhost, newItem, mDeviceInfo);
            } else {
                // mDialog is assigned before the listener can fire, so the listener passes that
                // dialog on and authonAccount can close it.
                mDialog = new IpcLoginDialog((MActivity) getActivity(), mhost, new IpcLoginDialog.OnClickAccountListener() {
                    @Override
                    public void success(String userName, String passwd) {
                        authonAccount(userName, passwd, mport, mDialog, mhost, newItem, mDeviceInfo);
                    }
                });
                mDialog.show();
            }
        } else if (byInitStatus == DEVICE_NOT_INIT) {
            // On confirmation, InitDeviceTask creates the account with the entered name, password
            // and phone or mail; its result is only shown as a toast.
            new IpcRegisterDialog((MActivity) getActivity(), mhost, byPwdResetWay, new IpcRegisterDialog.OnClickAccountListener() {
                @Override
                public void success(String userName, String passwd, String phoneOrMail) {
                    new InitDeviceTask(mDeviceInfo, userName, passwd, phoneOrMail).execute();
                }
            }).show();
        } else if (byInitStatus == DEVICE_INITED) {
            final String mac = new String(mDeviceInfo.szMac).trim();
            String username = (String) SPHelper.get(getActivity(), String.format("userName_%s", mac), "");
            String password = (String) SPHelper.get(getActivity(), String.format("password_%s", mac), "");
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                authonAccount(username, password, mport, null, mhost, newItem, mDeviceInfo);
            } else {
                mDialog = new IpcLoginDialog((MActivity) getActivity(), mhost, new IpcLoginDialog.OnClickAccountListener() {
                    @Override
                    public void success(String userName, String passwd) {
                        authonAccount(userName, passwd, mport, mDialog, mhost, newItem, mDeviceInfo);
                    }
                });
                mDialog.show();
            }
        }
    }


    /**
     * Returns silently when the fragment is detached. Otherwise it closes the passed login
     * dialog's inner dialog if that is showing, then starts LoginTask. A null dialog means saved
     * credentials are being reused without a prompt.
     */
    public void authonAccount(String username, String password, String mport, IpcLoginDialog dialog, String mhost, DahuaDevice newItem, DEVICE_NET_INFO_EX mDeviceInfo) {
        if (getActivity() == null) {
            return;
        }
        if (dialog != null) {
            MyUniversalDialog myUniversalDialog = dialog.getDialog();
            if (myUniversalDialog != null && myUniversalDialog.isShowing()) {
                myUniversalDialog.dismiss();
            }
        }
        new LoginTask(mhost, mport, password, username, newItem, mDeviceInfo).execute();
    }

    /**
     * Runs the blocking SDK login off the main thread and acts on the result once the fragment is
     * still attached.
     */
    private class LoginTask extends AsyncTask<String, Integer, Boolean> {
        private String mAddress;
        private String mPort;
        private String mUsername;
        private String mPassword;
        private DahuaDevice mDahuaDevice;
        private DEVICE_NET_INFO_EX mCurrentDeviceInfo;//当前的设备信息

        public LoginTask(String Address, String port, String password, String username, DahuaDevice dahuaDevice, DEVICE_NET_INFO_EX mCurrentDeviceInfo) {
            this.mAddress = Address;
            this.mPort = port;
            this.mUsername = username;
            this.mPassword = password;
            this.mDahuaDevice = dahuaDevice;
            this.mCurrentDeviceInfo = mCurrentDeviceInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogProgress.setMessage(getActivity().getResources().getString(R.string.logining));
            dialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            dialogProgress.setCancelable(false);
            dialogProgress.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // mLoginModule is shared, so the handle, device info and error code read in
            // onPostExecute come from its most recent login.
            boolean flag = mLoginModule.login(mAddress, mPort, mUsername, mPassword);
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialogProgress != null && dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
            // The user has left the screen meanwhile
            if (getActivity() == null) {
                return;
            }
            // The MAC is built the same way as in deviceItemClick, so the saves below hit the same
            // preference keys that were read there.
            String mac = new String(mCurrentDeviceInfo.szMac).trim();
            if (result) {
                MLog.d("--------success---------------");
                // The login handle and both device records go into the application object before
                // the detail screen opens, so they can be used outside this fragment.
                MApplcation.getInstance().setLoginHandle(mLoginModule.getLoginHandle());
                MApplcation.getInstance().setDeviceInfo(mLoginModule.getDeviceInfo());
                MApplcation.getInstance().setmDahuaDevice(mDahuaDevice);
                MApplcation.getInstance().setmCurrentDeviceInfo(mCurrentDeviceInfo);
                SPHelper.save(getActivity(), String.format("userName_%s", mac), mUsername);
                SPHelper.save(getActivity(), String.format("password_%s", mac), mPassword);
                DebugIPCDetailActivity.getInstance((MActivity) getActivity(), mAddress, 1);
            } else {
                // A failed login clears the saved credentials, so the next click on this device
                // opens the login dialog instead of retrying them.
                ToastUtils.showShortToast(getActivity(), getErrorCode(getResources(), mLoginModule.errorCode()));
                SPHelper.save(getActivity(), String.format("userName_%s", mac), "");
                SPHelper.save(getActivity(), String.format("password_%s", mac), "");
            }
        }
    }


    private void initListView() {
        rlList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are drawn from mList; the click handler reaches back into mDeviceList by the same
        // position.
        mAdapter = new MRecylerBaseAdapter<DahuaDevice>(getActivity(), mList, R.layout.adapter_ipc_list_item) {
            @Override
            public void convert(MRecylerViewHolder helper, final DahuaDevice item, final int position) {
                TextView tvIpcName = helper.getView(R.id.tvIpcName);
                TextView tvConnect = helper.getView(R.id.tvConnect);
                if (item.getHostName().contains("https")) {
                    tvIpcName.setText(item.getHostName().replace("https://", "").split("/")[0]);
                } else if (item.getHostName().contains("http")) {
                    tvIpcName.setText(item.getHostName().replace("http://", "").split("/")[0]);
                } else {
                    tvIpcName.setText(item.getHostName());
                }
                tvConnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The port is turned into text, and position picks the raw record from
                        // mDeviceList that matches this row.
                        deviceItemClick(item.getAddress(), item.getPort() + "", item, mDeviceList.get(position));
                    }
                });
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        // Pull-to-refresh is off, so new searches come from ivButtonRefresh and the lifecycle
        // methods.
        rlList.setPullRefreshEnabled(false);
        rlList.setRefreshProgressStyle(AVLoadingIndicatorView.BALL_SPIN_FADE);
        rlList.setAdapter(mLRecyclerViewAdapter);
    }

    private CB_fSearchDevicesCB callback = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(final DEVICE_NET_INFO_EX deviceInfo) {
            // Found on the SDK's thread; the lists are changed on the main thread, which draws them
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String mIP = new String(deviceInfo.szIP).trim();
                    String mMac = new String(deviceInfo.szMac).trim();

                    // Records whose IP is empty or fails the IPv4 check are dropped here, and no
                    // redraw message is sent for them.
                    if (TextUtils.isEmpty(mIP) || !IpV4Util.ipV4Validate(mIP)) {
                        return;
                    }

                    boolean isHave = false;

                    // Duplicates are matched by MAC only. A record with an empty MAC never
                    // matches, so each such report adds another row.
                    if (mList != null && mList.size() > 0) {
                        for (DahuaDevice mDahuaDevice : mList) {
                            if (!TextUtils.isEmpty(mMac)) {
                                if (mMac.equals(mDahuaDevice.getMac())) {
                                    isHave = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!isHave || mList.size() == 0) {
                        // Every byte-array field is turned into a string and trimmed the same way.
                        // The raw record goes into mDeviceList at the same index as this item.
                        DahuaDevice mDahuaDevice = new DahuaDevice(new String(deviceInfo.szIP).trim());
                        mDahuaDevice.setAddress(new String(deviceInfo.szIP).trim());
                        mDahuaDevice.setPort(deviceInfo.nPort);
                        mDahuaDevice.setDhcp(deviceInfo.bDhcpEn);
                        mDahuaDevice.setGateway(new String(deviceInfo.szGateway).trim());
                        mDahuaDevice.setMac(new String(deviceInfo.szMac).trim());
                        mDahuaDevice.setMask(new String(deviceInfo.szSubmask).trim());
                        mDahuaDevice.setSoftVersion(new String(deviceInfo.szDevSoftVersion).trim());
                        mDahuaDevice.setSerialNo(new String(deviceInfo.szSerialNo).trim());
                        mDahuaDevice.setSzDetailType(new String(deviceInfo.szDetailType).trim());
                        mDahuaDevice.setSzNewDetailType(new String(deviceInfo.szNewDetailType).trim());
                        mDahuaDevice.setByInitStatus(deviceInfo.byInitStatus);
                        mDahuaDevice.setByPwdResetWay(deviceInfo.byPwdResetWay);
                        mList.add(mDahuaDevice);
                        mDeviceList.add(deviceInfo);
                    }

                    // The message is sent even for a repeated MAC, so the label and list are
                    // redrawn after every valid report.
                    mHandler.sendEmptyMessage(0);
                }
            });
        }
    };

    /**
     * Ignores the message contents: any message rebuilds the count from mList's size and redraws
     * both adapters. Returning false hands the message on to the plain Handler's own
     * handleMessage.
     */
    Handler.Callback mCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null) {
                return false;
            }
            if (LanguageUtils.getLanguageType(getActivity()) == 2) {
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
     * Created without an explicit Looper, so it uses the Looper of the thread that constructs the
     * fragment. It carries both the redraw messages and the delayed stop posted by
     * startFindDevices.
     */
    Handler mHandler = new Handler(mCallBack);

    @Override
    public void onDestroyView() {
        // Queued redraws and the timed stop are dropped first, so none of them touches views after
        // they are unbound below.
        mHandler.removeCallbacksAndMessages(null);
        if (getActivity() != null) {
            mDeviceSearchModule.stopSearchDevices();
        }
        // unbind sets the three bound views to null, and calling it a second time throws.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Set by needRefresh() and consumed once in onHiddenChanged.
     */
    private boolean needRefresh;

    public void needRefresh() {
        needRefresh = true;
    }

    /**
     * Initialises an uninitialised device with a new account in the background, then reports the
     * outcome in a toast.
     */
    private class InitDeviceTask extends AsyncTask<String, Integer, Boolean> {
        private DEVICE_NET_INFO_EX mDeviceInfo;
        private String mUsername;
        private String mInitPasswd;
        private String mInitPhoneOrMail;

        public InitDeviceTask(DEVICE_NET_INFO_EX mDeviceInfo, String username, String initPasswd, String mInitPhoneOrMail) {
            this.mDeviceInfo = mDeviceInfo;
            this.mUsername = username;
            this.mInitPasswd = initPasswd;
            this.mInitPhoneOrMail = mInitPhoneOrMail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogProgress.setMessage(getActivity().getString(R.string.waiting));
            dialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            dialogProgress.setCancelable(false);
            dialogProgress.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Both initialisation paths are always attempted, the second even when the first has
            // succeeded, and the task counts as a success if either returns true.
            boolean flag = mInitDevAccountModule.initDevAccount(mDeviceInfo, mUsername, mInitPasswd, mInitPhoneOrMail);
            boolean flag2 = mInitDevAccountModule.initDevAccountByIP(mDeviceInfo, mUsername, mInitPasswd, mInitPhoneOrMail);
            if (flag || flag2) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialogProgress != null && dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            if (result) {
                ToastUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.init_device_success));
            } else {
                ToastUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.init_device_failed));
            }
        }
    }

    /**
     * Turns an SDK login error code into a localised message; any code not listed, success codes
     * included, falls back to NET_ERROR.
     */
    public static String getErrorCode(Resources res, int code) {
        switch (code) {
            case INetSDK.NET_LOGIN_ERROR_USER:
                return res.getString(R.string.NET_LOGIN_ERROR_USER);
            case -2147483562:
                return res.getString(R.string.NET_USER_FLASEPWD_TRYTIME);
            case INetSDK.NET_LOGIN_ERROR_PASSWORD:
                return res.getString(R.string.NET_LOGIN_ERROR_PASSWORD);
            case -2147483546:
                return res.getString(R.string.NET_LOGIN_ERROR_TIMEOUT);
            case -2147483545:
                return res.getString(R.string.NET_LOGIN_ERROR_RELOGGIN);
            case -2147483544:
                return res.getString(R.string.NET_LOGIN_ERROR_LOCKED);
            case -2147483543:
                return res.getString(R.string.NET_LOGIN_ERROR_BLACKLIST);
            case -2147483542:
                return res.getString(R.string.NET_LOGIN_ERROR_BUSY);
            case INetSDK.NET_LOGIN_ERROR_CONNECT:
                return res.getString(R.string.NET_LOGIN_ERROR_CONNECT);
            case -2147483540:
                return res.getString(R.string.NET_LOGIN_ERROR_NETWORK);
            default:
                return res.getString(R.string.NET_ERROR);
        }
    }

    /**
     * With needClear, the lists, label and adapter are emptied first. Any running search is
     * stopped before the new one starts. A stop posted to mHandler ends the new search after 5000
     * ms, unless pause or view destruction removes it first.
     */
    public void startFindDevices(boolean needClear) {
        if (needClear) {
            if (mList != null) {
                mList.clear();
            }
            if (mDeviceList != null) {
                mDeviceList.clear();
            }
            if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                tvCount.setText(String.format("找到%s个IPC", 0));
            } else {
                tvCount.setText(String.format("%s IPC Connected", 0));
            }
            mAdapter.refreshList(mList);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        mDeviceSearchModule.stopSearchDevices();
        mDeviceSearchModule.startSearchDevices(callback);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDeviceSearchModule.stopSearchDevices();
            }
        }, 5000);
    }

}
