/*
 * Shows an ONVIF camera's details and plays its stream. onCreateView binds the views, then
 * initView reads the stream URL from the host activity's intent and sends up to four asynchronous
 * ONVIF requests to service URLs from the application's serviceMap. Each success posts a Message
 * to mHandler with a code (0 device info, 1 network interfaces, 2 gateway, 3 H264 media profile),
 * and the handler fills the text views. When the URL is non-empty, initPlayView builds a
 * NodePlayer on playSurface, and the lifecycle methods pause, restart, stop and release it. Clicks
 * open the camera's web page, save a frame or open the debug screen.
 */
package com.valdabex.wdsc.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.common.uitls.ImageUtil;
import com.valdabex.wdsc.frame.onvif.models.OnvifDeviceInformation;
import com.valdabex.wdsc.frame.onvif.models.SoapOnvifMediaProfile;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway.OnvifGateWay;
import com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces.OnvifNetworkInterfaces;
import com.valdabex.wdsc.frame.soap.onvif.OnvifService;
import com.valdabex.wdsc.main.OverViewDebugActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class IpcDetailFragment extends MFragment {

    /**
     * Set in onCreateView and used in onDestroyView; the view fields below are null before binding
     * and again after unbinding.
     */
    Unbinder unbinder;
    TextView tvConnect;
    TextView tvIp;
    TextView tvIpAddress;
    TextView tvGateway;
    TextView tvSubnetMask;
    TextView tvMAC;
    TextView tvDeviceName;
    TextView tvFirmwareVersion;
    TextView tvSoftwareVersion;
    TextView tvSerialNumber;
    TextView tvModel;
    TextView tvEncode;
    TextView tvSavePic;
    TextView tvDHCP;
    TextView tvWeb;
    TextView tvDeBug;
    NodePlayerView playSurface;
    /**
     * Assigned by initView from the intent extra "data"; onCreateView starts playback only when it
     * is non-empty.
     */
    String rtspUrl;
    private HashMap<String, String> serviceMap;
    private OnvifService mOnvifService;
    private SoapOnvifMediaProfile mOnvifMedia;
    /**
     * Kept after a code 1 message so the web button can use the camera's address; while it is null
     * that button does nothing.
     */
    private OnvifNetworkInterfaces networkInterfaces;
    /**
     * Kept after a code 2 message for the debug button; while it is null that button does nothing.
     */
    private OnvifGateWay mOnvifGateWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = setContentView(R.layout.fragment_ipc_detail);
        serviceMap = MApplcation.getInstance().getServiceMap();
        // Binding comes before initView so the text views exist when replies are handled, and
        // initView must run before the check below because it is what assigns rtspUrl.
        unbinder = ButterKnife.bind(this, viewRoot);
        initView();
        if (!TextUtils.isEmpty(rtspUrl)) {
            initPlayView(rtspUrl);
        }
        return viewRoot;
    }


    /**
     * 初始化创建视频播放器
     */
    public void initPlayView(String fileUrl) {
        // The TEXTUREVIEW render type is what later lets savePic read a frame through
        // TextureView.getBitmap.
        playSurface.setRenderType(NodePlayerView.RenderType.TEXTUREVIEW);
        playSurface.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        nodePlayer = new NodePlayer(getActivity(), "YOUR_NODEMEDIA_LICENSE_KEY");
        nodePlayer.setNodePlayerDelegate(new NodePlayerDelegate() {
            @Override
            public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {
                // Each player event is forwarded with its event code as Message.what to the
                // handler declared below.
                handler.sendEmptyMessage(event);
            }
        });
        nodePlayer.setPlayerView(playSurface);

        nodePlayer.setInputUrl(fileUrl);
        nodePlayer.setBufferTime(300);
        nodePlayer.setMaxBufferTime(1000);
        nodePlayer.setHWEnable(true);
        // RTSP data is requested over TCP.
        nodePlayer.setRtspTransport("tcp");
        nodePlayer.setCryptoKey("");
        nodePlayer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // nodePlayer stays null until initPlayView has run, so without a stream URL nothing is
        // started here.
        if (nodePlayer != null){
            nodePlayer.start();
        }
    }

    private NodePlayer nodePlayer;

    private boolean isStarting;

    // Tracks the playback state from the player's event codes
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    isStarting = true;
                    break;
                case 1004:
                    isStarting = false;
                    break;
            }
        }
    };

    public void initView() {
        // Re-read on every call, including the calls from onResume.
        rtspUrl = getActivity().getIntent().getStringExtra("data");

        mOnvifService = OnvifService.getInstance();
        // Device info and gateway are requested only when serviceMap has entries and a "device"
        // URL; the media-profile and network-interface requests below are sent either way.
        if (null != serviceMap && serviceMap.size() > 0) {
            if (serviceMap.get("device") != null) {
                mOnvifService.requestGetDeviceInformation(serviceMap.get("device"), new OnvifService.OnSoapGetDeviceInformationListener() {
                    @Override
                    public void onSuccess(OnvifDeviceInformation information) {
                        MLog.i("");
                        if (information != null) {
                            // The result goes through mHandler rather than being applied here, so
                            // the views are changed on the handler's thread and not on the thread
                            // that calls the listener.
                            Message message = new Message();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", information);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });

                mOnvifService.requestGetNetWOrkDeafultGateWay(serviceMap.get("device"), new OnvifService.OnSoapGetNetworkDefaultGatewayListener() {
                    @Override
                    public void onSuccess(OnvifGateWay onvifGateWay) {
                        if (onvifGateWay != null) {
                            Message message = new Message();
                            message.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", onvifGateWay);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });

            }

        }

        // Only the first profile whose encoding equals "H264" exactly is posted as code 3; if the
        // list is empty or has no such profile, tvEncode keeps its text.
        mOnvifService.requestMediaGetProfiles(serviceMap.get("media"), new OnvifService.OnGetGetProfilesListener() {
            @Override
            public void onSuccess(ArrayList<SoapOnvifMediaProfile> result) {
                if (result != null && result.size() != 0) {
                    for (SoapOnvifMediaProfile profile : result) {
                        if ("H264".equals(profile.getEncoding())) {
                            Message message = new Message();
                            message.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", profile);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                MLog.e(error);
            }
        });

        mOnvifService.requestGetNetworkInterfaces(serviceMap.get("device"), new OnvifService.OnGetNetworkInterfacesListener() {
            @Override
            public void onSuccess(OnvifNetworkInterfaces networkInterfaces) {
                if (networkInterfaces != null) {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", networkInterfaces);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    /**
     * Created with the fragment, so it runs on the looper of the thread that constructed it. Each
     * branch checks getActivity() so replies arriving after detach do not touch the views.
     * Returning false lets Handler also call its own empty handleMessage.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                OnvifDeviceInformation onvifDeviceInformation = (OnvifDeviceInformation) message.getData().getSerializable("data");
                if (onvifDeviceInformation != null) {
                    initView(onvifDeviceInformation);
                }
            } else if (message.what == 1) {
                // Stored in the field even when the views are not updated, so the web button can
                // still use it.
                networkInterfaces = (OnvifNetworkInterfaces) message.getData().getSerializable("data");
                if (networkInterfaces != null && getActivity() != null) {
                    tvDHCP.setText(networkInterfaces.ismDhcp() ? "ON" : "OFF");
                    tvIpAddress.setText(networkInterfaces.getIpAddresss());
                    tvIp.setText("IPC: " + networkInterfaces.getIpAddresss());
                    StringBuffer stringBuffer = new StringBuffer();
                    if (!TextUtils.isEmpty(networkInterfaces.getHwaddress())) {
                        // Produces the MAC in upper case with dashes: "a1:b2:c3" becomes
                        // "A1-B2-C3" and "a1 b2" becomes "A1-B2", while a value that already has
                        // dashes is only upper-cased.
                        if (networkInterfaces.getHwaddress().contains(":")) {
                            tvMAC.setText(networkInterfaces.getHwaddress().replace(":", "-").toUpperCase());
                        } else if (networkInterfaces.getHwaddress().contains("-")) {
                            tvMAC.setText(networkInterfaces.getHwaddress().toUpperCase());
                        } else if (networkInterfaces.getHwaddress().contains(" ")) {
                            tvMAC.setText(networkInterfaces.getHwaddress().replace(" ", "-").toUpperCase());
                        } else {
                            // A bare hex string gets a dash before every even index except 0, so
                            // "a1b2c3d4e5f6" becomes "A1-B2-C3-D4-E5-F6"; an odd length leaves one
                            // character in the last group, so "abc" becomes "AB-C".
                            for (int i = 0; i < networkInterfaces.getHwaddress().toCharArray().length; i++) {
                                if (i % 2 == 0 && i != 0) {
                                    stringBuffer.append("-");
                                }
                                stringBuffer.append(networkInterfaces.getHwaddress().toCharArray()[i]);
                            }
                            tvMAC.setText(stringBuffer.toString().toUpperCase());
                        }
                    }
                    tvSubnetMask.setText(networkInterfaces.getMask());
                }
            } else if (message.what == 2) {
                mOnvifGateWay = (OnvifGateWay) message.getData().getSerializable("data");
                if (mOnvifGateWay != null && getActivity() != null) {
                    tvGateway.setText(mOnvifGateWay.getIPv4Address());
                }
            } else if (message.what == 3) {
                mOnvifMedia = (SoapOnvifMediaProfile) message.getData().getSerializable("data");
                if (mOnvifMedia != null && getActivity() != null) {
                    tvEncode.setText(mOnvifMedia.getEncoding());
                }
            }
            return false;
        }
    });

    /**
     * Fills the device-identity views; tvDeviceName shows the manufacturer, tvSoftwareVersion
     * shows the hardware ID, and tvConnect shows the connected text only after device info has
     * arrived.
     */
    public void initView(OnvifDeviceInformation onvifDeviceInformation) {
        if (getActivity() != null) {
            tvDeviceName.setText(onvifDeviceInformation.getManufacturer());
            tvFirmwareVersion.setText(onvifDeviceInformation.getFirmwareVersion());
            tvSoftwareVersion.setText(onvifDeviceInformation.getHardwareId());
            tvSerialNumber.setText(onvifDeviceInformation.getSerialNumber());
            tvModel.setText(onvifDeviceInformation.getModel());
            tvConnect.setText(getActivity().getResources().getString(R.string.str_connected));
        }
    }

    /**
     * 当视频播放存在时暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is paused; onResume starts it again.
        if (nodePlayer != null && nodePlayer.isPlaying()) {
            nodePlayer.pause();
        }
    }

    /**
     * Counts onResume calls so that the first one, which directly follows onCreateView's own
     * initView, does not repeat the requests.
     */
    int resumeCount = 0;

    /**
     * 再次切换界面重新连接
     */
    @Override
    public void onResume() {
        super.onResume();
        // A pause without a stop (a dialog, a permission prompt) gets no onStart
        if (nodePlayer != null && !nodePlayer.isPlaying()) {
            nodePlayer.start();
        }
        //如果是第一次，则不用重新初始化
        if (resumeCount != 0) {
            // On the first resume the count is 0 and this is skipped; on every later resume the
            // intent is re-read and all requests are sent again, and their replies overwrite the
            // views.
            initView();
        }
        //自加1次，第一次不刷新
        resumeCount++;
    }

    /**
     * 视频播放结束
     */
    @Override
    public void onDestroyView() {
        // The player is stopped before unbinding, while playSurface is still bound; onPause has
        // paused it already, so it is released whether it plays or not.
        if (nodePlayer != null) {
            nodePlayer.stop();
            nodePlayer.release();
        }
        super.onDestroyView();
        // After unbinding, the view fields are null; a second unbind on the same unbinder throws.
        unbinder.unbind();

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvWeb:
                if (null != networkInterfaces) {
                    String strWebview = networkInterfaces.getIpAddresss().replace("http://", "");
                    if (!TextUtils.isEmpty(strWebview))
                        JumpToIpAddress(strWebview);
                }
                break;
            case R.id.tvSavePic:
                if (getActivity() == null) {
                    return;
                }
                // Uses request code 1. When the permission is missing, this click only asks for it
                // and saves nothing, so the user must tap again after granting it.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                } else {
                    savePic();
                }
                break;
            case R.id.tvDeBug:
                // The host activity is cast to MActivity and the gateway's IPv4 address is passed
                // on.
                if (null != mOnvifGateWay)
                    OverViewDebugActivity.getInstance((MActivity) getActivity(), mOnvifGateWay.getIPv4Address());
                break;
        }

    }

    public void JumpToIpAddress(String strWebview) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        if (strWebview.toLowerCase().startsWith("http://")
                || strWebview.toLowerCase().startsWith("https://")) {
            Uri content_url = Uri.parse(strWebview);
            intent.setData(content_url);

        } else {
            Uri content_url = Uri.parse("http://" + strWebview);
            intent.setData(content_url);
        }

        startActivity(intent);
    }

    public void savePic() {
        // A frame can be read only from a TextureView render view; getBitmap returns the current
        // frame at the view's size, and when it returns null nothing is saved.
        if (playSurface.getRenderView() != null && playSurface.getRenderView() instanceof TextureView) {
            TextureView textureView = (TextureView) playSurface.getRenderView();
            Bitmap bitmap = textureView.getBitmap();

            if (bitmap != null)
                ImageUtil.saveImageToGallery(getActivity(), bitmap);
        }
    }
}
