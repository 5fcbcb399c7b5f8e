/*
 * Lists ONVIF cameras found on the Wi-Fi network and logs into a chosen one to open its first H264
 * stream. Discovery answers arrive off the main thread and are merged into mList on the main
 * looper, skipping host names already listed. A message 0 to mHandler then redraws the list and,
 * unless the fragment is paused, queues another search one second later. Tapping a row logs in
 * with stored or newly entered credentials and asks the camera for its services, then its media
 * profiles, then a stream URI. On success it saves the credentials per address and opens the
 * detail screen with them inside the rtsp URI. Failures return to the same handler as message 401
 * or 501, which closes the progress dialogs and shows either a prompt to open the browser or a
 * login error.
 */
package com.valdabex.wdsc.main.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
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

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.base.MRecylerBaseAdapter;
import com.valdabex.wdsc.base.MRecylerViewHolder;
import com.valdabex.wdsc.common.dialog.IpcLoginDialog;
import com.valdabex.wdsc.common.dialog.LoadingDialog;
import com.valdabex.wdsc.common.uitls.DialogUtils;
import com.valdabex.wdsc.common.uitls.IpV4Util;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.common.uitls.MyUniversalDialog;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.frame.dahua.common.DialogProgress;
import com.valdabex.wdsc.frame.onvif.DiscoveryManager;
import com.valdabex.wdsc.frame.onvif.listeners.DiscoveryListener;
import com.valdabex.wdsc.frame.onvif.models.Device;
import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.models.SoapOnvifMediaProfile;
import com.valdabex.wdsc.frame.recyclerView.progressindicator.AVLoadingIndicatorView;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerView;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerViewAdapter;
import com.valdabex.wdsc.frame.soap.data.model.ServiceInfo;
import com.valdabex.wdsc.frame.soap.data.model.StreamInfo;
import com.valdabex.wdsc.frame.soap.onvif.OnvifService;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class IpcConnectSubOnvifFragment extends MFragment {
    LRecyclerView rlList;
    ImageView ivButtonRefresh;
    TextView tvCount;
    /**
     * Discovery merges, the refresh button, onResume and onHiddenChanged all write this list, and
     * all of them do so on the main thread. It is passed to the adapter at creation and again on
     * each redraw.
     */
    private List<Device> mList = new ArrayList<Device>();
    private MRecylerBaseAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private DialogProgress dialogProgress;
    private WifiManager mWifiManager;
    /**
     * Set in onPause and cleared in onResume. While it is true, the redraw in mCallBack does not
     * queue findAgain, so repeated searching stops.
     */
    private boolean isPause;
    private IpcLoginDialog mDialog;
    Unbinder unbinder;
    private OnvifService mOnvifService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the application context. startFindOnvif searches only while this manager
        // reports Wi-Fi enabled.
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_ipc_sub_onvif_connect);
        // The bound views must exist before the click listener, the count text and initListView
        // below use them.
        unbinder = ButterKnife.bind(this, view);
        // The login chain stores credentials on this service before each request, and addLoginInfo
        // later reads them back from it.
        mOnvifService = OnvifService.getInstance();
        dialogProgress = new DialogProgress(getActivity());
        ivButtonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the list and notifying first shows an empty list with a count of 0
                // while the new search runs; its results then refill the list through the merge.
                if (mList != null)
                    mList.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Language type 2 selects the other wording. Every count update in this class uses
                // the same two formats.
                if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                    tvCount.setText(String.format("找到%s个IPC", mList.size()));
                } else {
                    tvCount.setText(String.format("%s IPC Connected", mList.size()));
                }
                startFindOnvif(true);
            }
        });
        if (LanguageUtils.getLanguageType(getActivity()) == 2) {
            tvCount.setText(String.format("找到%s个IPC", 0));
        } else {
            tvCount.setText(String.format("%s IPC Connected", 0));
        }
        initListView();
        // startFindOnvif(true) shows this dialog, so any search that shows loading must come after
        // this line.
        mLoadingDialog = new LoadingDialog();
        return view;
    }

    /**
     * Runs one discovery round. If Wi-Fi is off nothing happens: no redraw message is sent, so the
     * one-second repeat cycle also stops until something calls this again.
     */
    public void startFindOnvif(boolean showLoading) {
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            if (showLoading)
                mLoadingDialog.show();
            // Each round uses a fresh DiscoveryManager. Answers from overlapping rounds all go
            // through the same merge.
            DiscoveryManager mDiscoveryManager = new DiscoveryManager();
            mDiscoveryManager.discover(new DiscoveryListener() {
                @Override
                public void onDiscoveryStarted() {

                }

                @Override
                public void onDevicesFound(final List<Device> devices) {
                    // Found on the discovery thread; the list is changed on the main thread, which draws it
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            boolean found = false;
                            // With rows already listed, each found device is added only if no
                            // listed device has the same host name. For example, listed {A, B} and
                            // found {B, C} gives {A, B, C}. With an empty list, the whole batch is
                            // added without checking names.
                            if (mList.size() > 0) {
                                if (devices != null && devices.size() > 0) {
                                    for (Device device : devices) {
                                        // Reset for each candidate so a match on an earlier device
                                        // does not suppress a later one.
                                        found = false;
                                        for (Device listed : mList) {
                                            if (listed.getHostName().equals(device.getHostName())) {
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (!found) {
                                            mList.add(device);
                                        }
                                    }
                                }
                            } else {
                                mList.addAll(devices);
                            }
                            // What 0 falls into the handler's default branch, which updates the
                            // count, redraws and schedules the next search.
                            mHandler.sendEmptyMessage(0);
                        }
                    });
                }
            });
        }
    }

    /**
     * Called by the handler for 401 and 400 with the "data" string. It closes both progress
     * dialogs, then asks whether to open that address in a browser.
     */
    private void activitiseDevice(final String uri) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
        DialogUtils.setAlertDialog(getActivity(), getString(R.string.str_tip), getResources().getString(R.string.string_check_pwd),
                getString(R.string.str_jump_to), getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = null;
                        if (!uri.toLowerCase().startsWith("http://") && !uri.toLowerCase().startsWith("https://")) {
                            content_url = Uri.parse("http://" + uri);
                        } else {
                            content_url = Uri.parse(uri);
                        }
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Drops the pending redraw, the findAgain repeat and any queued failure messages, so no
        // search starts while paused.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // mHandler is assigned at construction, so this branch runs. The handler is replaced by a
        // new one over the same callback. Listeners read the mHandler field when they send, so
        // later answers go to the new handler.
        if (mHandler != null) {
            mList.clear();
            mHandler = new Handler(mCallBack);
            // This redraw shows the emptied list. Because isPause is already false, it also queues
            // findAgain one second out, in addition to the search posted 300 ms out below.
            mHandler.sendEmptyMessage(0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startFindOnvif(false);
                }
            }, 300);
        }
    }

    private void initListView() {
        rlList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // convert picks the text for each row. For an OnvifDevice it prefers an IPv4 address over
        // a host name.
        mAdapter = new MRecylerBaseAdapter<Device>(getActivity(), mList, R.layout.adapter_ipc_list_item) {

            @Override
            public void convert(MRecylerViewHolder holder, Device device, int position) {
                TextView tvIpcName = holder.getView(R.id.tvIpcName);
                String host = device.getHostName();
                TextView tvConnect = holder.getView(R.id.tvConnect);
                if (device instanceof OnvifDevice) {
                    OnvifDevice mOnvifDevice = (OnvifDevice) device;
                    if (IpV4Util.ipV4Validate(mOnvifDevice.getHostName().replace("http://", ""))) {
                        host = mOnvifDevice.getHostName();
                    } else if (mOnvifDevice.getAddresses() != null && mOnvifDevice.getAddresses().size() > 0) {
                        String url = "";
                        String ip = "";
                        for (int i = 0; i < mOnvifDevice.getAddresses().size(); i++) {
                            url = mOnvifDevice.getAddresses().get(i);
                            if (url.contains("http://")) {
                                ip = url.substring(0, url.indexOf("/", 8)).replace("http://", "");
                            } else if (url.contains("https://")) {
                                ip = url.substring(0, url.indexOf("/", 9)).replace("https://", "");
                            } else {
                                ip = url.substring(0, url.indexOf("/"));
                            }
                            if (IpV4Util.ipV4Validate(ip)) {
                                host = ip;
                                break;
                            }
                        }
                    }
                }
                if (host.contains("http://")) {
                    tvIpcName.setText(host.replace("http://", "").split("/")[0]);
                } else if (host.contains("https")) {
                    tvIpcName.setText(host.replace("https://", "").split("/")[0]);
                } else {
                    tvIpcName.setText(host);
                }
                // The listener is bound on every row bind and holds the label view. The label text
                // is read when the row is tapped, not now.
                tvConnect.setOnClickListener(onvifviewClick(device, tvIpcName));
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        rlList.setPullRefreshEnabled(false);
        rlList.setRefreshProgressStyle(AVLoadingIndicatorView.BALL_SPIN_FADE);
        rlList.setAdapter(mLRecyclerViewAdapter);
    }

    /**
     * Casts the row's device to OnvifDevice. It takes the first non-empty address starting with
     * "http" in any case, which includes https, and uses the shown label as the credential key. If
     * no address qualifies, the tap does nothing.
     */
    private View.OnClickListener onvifviewClick(final Device device, final TextView tvIpcName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String uri : ((OnvifDevice) device).getAddresses()) {
                    if (!TextUtils.isEmpty(uri) && uri.toLowerCase().startsWith("http")) {
                        onvifItemClick(uri, tvIpcName.getText().toString());
                        break;
                    }
                }
            }
        };
    }

    /**
     * Credentials are stored under "userName_<label>" and "password_<label>". When both are
     * non-empty, login starts at once with no dialog to close. Otherwise the login dialog collects
     * them, and the dialog itself is passed along so it can be dismissed.
     */
    public void onvifItemClick(final String uri, final String ip) {
        String userName = (String) SPHelper.get(getActivity(), String.format("userName_%s", ip), "");
        String password = (String) SPHelper.get(getActivity(), String.format("password_%s", ip), "");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            authonAccount(userName, password, uri, null, ip);
            return;

        }
        mDialog = new IpcLoginDialog((MActivity) getActivity(), ip, new IpcLoginDialog.OnClickAccountListener() {
            @Override
            public void success(final String userName, final String pwd) {
                authonAccount(userName, pwd, uri, mDialog, ip);
            }
        });
        mDialog.show();
    }

    public void authonAccount(final String userName, final String pwd, final String uri, IpcLoginDialog dialog, final String ip) {
        // A detached fragment has no context for dialogs or resources, so the login is skipped.
        if (getActivity() == null)
            return;
        mOnvifService.setUserNameAndPsw(userName, pwd);
        if (dialog != null) {
            MyUniversalDialog universalDialog = dialog.getDialog();
            if (universalDialog != null && universalDialog.isShowing()) {
                universalDialog.dismiss();
            }
        }
        if (dialogProgress != null) {
            dialogProgress.setMessage(getActivity().getResources().getString(R.string.logining));
            dialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }
        // First step of the chain. The services answer gives the media service address, which
        // getMediaService uses for profiles and then a stream URI.
        mOnvifService.requestServices(uri, new OnvifService.OnGetServicesListener() {
            @Override
            public void onSuccess(List<ServiceInfo> listServiceInfo) {
                if (listServiceInfo != null && listServiceInfo.size() > 0) {
                    HashMap<String, String> serviceMap = new HashMap<String, String>();
                    for (ServiceInfo info : listServiceInfo) {
                        if (info != null && !TextUtils.isEmpty(info.getUri())) {
                            // The key is the last path segment without "_service", in lower case.
                            // For example, ".../onvif/Media_service" becomes "Media", then
                            // "media". When two URIs map to the same key, the later one overwrites
                            // the earlier.
                            serviceMap.put(info.getUri().substring(info.getUri().lastIndexOf("/") + 1).replace("_service", "").toLowerCase(), info.getUri());
                        }
                    }
                    if (serviceMap.size() > 0) {
                        MApplcation.getInstance().setServiceMap(serviceMap);
                        if (serviceMap.get("media") != null) {
                            getMediaService(serviceMap, uri, userName, pwd, ip);
                        } else {
                            // Fallback when the services list has no media entry: GetCapabilities
                            // supplies a map of service addresses instead.
                            mOnvifService.requestGetCapabilities(uri, new OnvifService.OnGetCapabilitiesListener() {
                                @Override
                                public void onSuccess(HashMap<String, String> serviceMap) {
                                    if (serviceMap.size() > 0) {
                                        MApplcation.getInstance().setServiceMap(serviceMap);
                                        if (serviceMap.get("media") != null) {
                                            getMediaService(serviceMap, uri, userName, pwd, ip);
                                        }
                                    }
                                    // Without a media address the chain ends here, so the progress
                                    // dialog is closed. With one, getMediaService takes over and
                                    // closes it.
                                    if (serviceMap.get("media") == null) {
                                        dialogProgress.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    sendFailure(message, uri);
                                }
                            });
                        }
                    } else {
                        dialogProgress.dismiss();
                    }
                } else {
                    dialogProgress.dismiss();
                }
            }

            @Override
            public void onFailure(String message, String detailMessage) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                MLog.e(message);
                Message msg = new Message();
                // A message containing "401" becomes what 401, which leads to the browser prompt
                // for the label address. Anything else becomes 501 and an error dialog. Here
                // "data" holds the label, whereas sendFailure puts the request URI there.
                if (!TextUtils.isEmpty(message) && message.contains("401")) {
                    msg.what = 401;
                } else {
                    msg.what = 501;
                }
                Bundle bundle = new Bundle();
                bundle.putString("data", ip);
                bundle.putString("msg", message);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
    }

    private void getMediaService(final HashMap<String, String> serviceMap, final String uri, final String userName, final String pwd, final String ip) {
        // Only the first profile whose encoding is exactly "H264" is requested. The return stops
        // the loop, so each tap sends at most one stream request.
        mOnvifService.requestMediaGetProfiles(serviceMap.get("media"), new OnvifService.OnGetGetProfilesListener() {
            @Override
            public void onSuccess(ArrayList<SoapOnvifMediaProfile> listSoapOnvifMediaProfile) {
                if (listSoapOnvifMediaProfile == null || listSoapOnvifMediaProfile.size() == 0) {
                    dialogProgress.dismiss();
                    return;
                }
                for (SoapOnvifMediaProfile soapOnvifMediaProfile : listSoapOnvifMediaProfile) {
                    if ("H264".equals(soapOnvifMediaProfile.getEncoding())) {
                        mOnvifService.requestMediaService(serviceMap.get("media"), soapOnvifMediaProfile.getToken(), new OnvifService.OnGetMediaServiceListener() {
                            @Override
                            public void onSuccess(List<StreamInfo> listStreamInfo) {
                                if (dialogProgress != null && dialogProgress.isShowing()) {
                                    dialogProgress.dismiss();
                                }
                                // Credentials are saved only after the stream request succeeds.
                                // The next tap on the same label then logs in without the dialog.
                                SPHelper.save(getActivity(), String.format("userName_%s", ip), userName);
                                SPHelper.save(getActivity(), String.format("password_%s", ip), pwd);
                                // Records the device on the application object under its label,
                                // with the tapped address and the credentials that worked.
                                OnvifDevice device = new OnvifDevice(ip);
                                device.addAddress(uri);
                                device.setUsername(userName);
                                device.setPassword(pwd);
                                MApplcation.getInstance().setmOnvifDevice(device);
                                // Only the first stream is opened. With an empty list, the dialog
                                // is still closed and the credentials are still saved, but no
                                // screen opens.
                                if (listStreamInfo != null && listStreamInfo.size() > 0) {
                                    StreamInfo streamInfo = listStreamInfo.get(0);
                                    MLog.i("uri=" + streamInfo.getStreamUri());
                                    DebugIPCDetailActivity.getInstance((MActivity) getActivity(), addLoginInfo(mOnvifService.getUserName(), mOnvifService.getPwd(), streamInfo.getStreamUri()));
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                sendFailure(message, uri);
                            }
                        });
                        return;
                    }

                }
                // no H264 profile to play
                dialogProgress.dismiss();
            }

            @Override
            public void onFailure(String message) {
                sendFailure(message, uri);
            }
        });
    }

    public void errorMsg(String message) {
        // The check is case-insensitive, and "unauthorized" also contains "authorized". Both
        // branches show the same login-failed text. Any other message gets no dialog; sendFailure
        // has already logged it.
        if (message.toLowerCase().contains("authorized")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.login_faile);
            builder.setNegativeButton(R.string.Dialog_alert_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (message.toLowerCase().contains("wrong username")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.login_faile);
            builder.setNegativeButton(R.string.Dialog_alert_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    // Inserts "user:password@" after the scheme of an rtsp uri
    private String addLoginInfo(String userName, String password, String rtspUri) {
        if (TextUtils.isEmpty(rtspUri)) {
            return "";
        }
        String login = userName + ":" + password + "@";
        if (rtspUri.contains("rtsp://")) {
            return rtspUri.split("//")[0] + "//" + login + rtspUri.split("//")[1];
        }
        return "";
    }


    /**
     * Logs a failed ONVIF request and hands it to the handler as a 501 with the camera's address,
     * which ends the progress and shows the message.
     */
    private void sendFailure(String message, String uri) {
        MLog.e(message);
        Message msg = new Message();
        msg.what = 501;
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        // The 501 branch of the handler reads only "msg", so this "data" value is carried but not
        // used there.
        bundle.putString("data", uri);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Set through needRefresh() and consumed by the next onHiddenChanged, which then clears the
     * list and searches again.
     */
    private boolean needRefresh;
    LoadingDialog mLoadingDialog = null;

    /**
     * Codes 401 and 400 lead to the browser prompt for the "data" address, 501 closes the dialogs
     * and shows the error, and any other code redraws. Every path returns false.
     */
    Handler.Callback mCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 401) {
                String uri = msg.getData().getString("data");
                activitiseDevice(uri);
            } else if (msg.what == 400) {
                String uri = msg.getData().getString("data");
                activitiseDevice(uri);
            } else if (msg.what == 501) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (dialogProgress != null && dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                // Both senders of 501, sendFailure and the services failure path, put "msg" into
                // the bundle.
                errorMsg(Objects.requireNonNull(msg.getData().getString("msg")));
            } else {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A detached fragment returns before touching views or resources.
                if (getActivity() == null)
                    return false;
                if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                    tvCount.setText(String.format("找到%s个IPC", mList.size()));
                } else {
                    tvCount.setText(String.format("%s IPC Connected", mList.size()));
                }
                // The adapter gets the list again, then the wrapping LRecyclerViewAdapter is
                // notified so the rows redraw.
                mAdapter.refreshList(mList);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                if (!isPause) {
                    // every answer of a search lands here; the next search is one, a second after the last
                    mHandler.removeCallbacks(findAgain);
                    mHandler.postDelayed(findAgain, 1000);
                }
            }
            return false;
        }
    };
    /**
     * Created with the looper of the thread that builds the fragment, and replaced on each
     * onResume. It must be assigned after mCallBack, which it wraps.
     */
    Handler mHandler = new Handler(mCallBack);

    /**
     * One shared instance, so removeCallbacks(findAgain) can cancel an earlier post and at most
     * one repeat is pending at a time.
     */
    private final Runnable findAgain = new Runnable() {
        @Override
        public void run() {
            startFindOnvif(false);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the views and then the queue ensures no later redraw reaches the nulled fields.
        unbinder.unbind();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on either hiding or showing, but only once per needRefresh call. It empties the
        // list, resets the count to 0 and starts a search without the loading dialog.
        if (needRefresh) {
            needRefresh = false;
            if (mList != null) {
                mList.clear();
            }
            if (LanguageUtils.getLanguageType(getActivity()) == 2) {
                tvCount.setText(String.format("找到%s个IPC", 0));
            } else {
                tvCount.setText(String.format("%s IPC Connected", 0));
            }
            // mAdapter is null until onCreateView has run initListView.
            if (mAdapter != null) {
                mAdapter.refreshList(mList);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
            startFindOnvif(false);
        }
    }

    /**
     * Only marks the list as stale; the reset happens at the next hidden-state change.
     */
    public void needRefresh() {
        this.needRefresh = true;
    }
}
