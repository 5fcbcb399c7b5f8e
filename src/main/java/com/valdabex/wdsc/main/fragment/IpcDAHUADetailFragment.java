/*
 * Shows one connected camera. onCreateView binds the layout and starts a live preview on channel 0
 * into a SurfaceView. It reads the device's network configuration through INetSDK to show the DHCP
 * state, and fills the info rows from the DahuaDevice held by the application object, hiding rows
 * that have no value. Three buttons save a snapshot of the live frame, open the camera's address
 * in a browser, or open the debug screen. The LivePreviewModule created in onCreateView is shared
 * by savePic and by the teardown in onDestroyView and onDestroy, which stop playback, release the
 * surface and null the module.
 */
package com.valdabex.wdsc.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_NET_CFG;
import com.company.NetSDK.SDK_ETHERNET;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.common.uitls.ImageUtil;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;
import com.valdabex.wdsc.frame.dahua.module.CapturePictureModule;
import com.valdabex.wdsc.frame.dahua.module.LivePreviewModule;
import com.valdabex.wdsc.frame.onvif.models.DahuaDevice;
import com.valdabex.wdsc.main.OverViewDebugActivity;

/**
 * 大华Fragment
 */

public class IpcDAHUADetailFragment extends MFragment {


    @BindView(R.id.tvConnect)
    TextView tvConnect;
    @BindView(R.id.tvIp)
    TextView tvIp;
    @BindView(R.id.tvSavePic)
    TextView tvSavePic;
    @BindView(R.id.tvWeb)
    TextView tvWeb;
    @BindView(R.id.tvDeBug)
    TextView tvDeBug;
    @BindView(R.id.tvIpAddress)
    TextView tvIpAddress;
    @BindView(R.id.tvGateway)
    TextView tvGateway;
    @BindView(R.id.tvSubnetMask)
    TextView tvSubnetMask;
    @BindView(R.id.tvMAC)
    TextView tvMAC;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDahuaFirmwareVersion)
    TextView tvDahuaFirmwareVersion;
    @BindView(R.id.tvSoftwareVersion)
    TextView tvSoftwareVersion;
    @BindView(R.id.tvSerialNumber)
    TextView tvSerialNumber;
    @BindView(R.id.tvDahuaModel)
    TextView tvDahuaModel;
    @BindView(R.id.tvEncode)
    TextView tvEncode;
    @BindView(R.id.tvDHCP)
    TextView tvDHCP;
    @BindView(R.id.play_surface)
    SurfaceView mRealView; // 视频显示控件
    /**
     * Channel passed to startPlay. Nothing in this class changes it, so channel 0 is previewed.
     */
    private int channl = 0;
    private DahuaDevice mDahuaDevice;
    // 视频模块
    private LivePreviewModule mLiveModule;
    /**
     * Returned by ButterKnife.bind and called in onDestroyView. A second call would throw.
     */
    Unbinder unbinder;
    private boolean isPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_ipc_dahua_detail);
        unbinder = ButterKnife.bind(this, view);

        // Video modules
        mLiveModule = new LivePreviewModule(getActivity());

        mLiveModule.setOpenSound(false);
        // The surface is initialized once the holder reports it has been created
        mRealView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The module receives the surface only here. Size changes and destruction are
                // ignored, so teardown is left to the lifecycle methods.
                mLiveModule.initSurfaceView(mRealView);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        NetCfgExConfig();
        // Open video
        mLiveModule.startPlay(channl, 0, mRealView);

        // The device record comes from the application object and must be set there before this
        // view is created, because every row below reads from it.
        mDahuaDevice = MApplcation.getInstance().getmDahuaDevice();
        tvIp.setText("IPC: " + mDahuaDevice.getAddress());


        tvDeviceName.setText("dahua");
        tvIpAddress.setText(mDahuaDevice.getAddress());
        tvConnect.setText(getActivity().getResources().getString(R.string.str_connected));
        // A few lines down, this text is replaced by mDahuaDevice.getSerialNo(), so the serial
        // shown comes from the device record. trim strips spaces and NUL characters from both ends
        // of the array's text.
        tvSerialNumber.setText(new String(MApplcation.getInstance().getDeviceInfo().sSerialNumber).trim());
        tvMAC.setText(mDahuaDevice.getMac());
        tvSubnetMask.setText(mDahuaDevice.getMask());
        tvGateway.setText(mDahuaDevice.getGateway());
        tvSerialNumber.setText(mDahuaDevice.getSerialNo());
        // An empty or null version hides the whole row through its parent. The cast assumes that
        // parent is a LinearLayout.
        if (TextUtils.isEmpty(mDahuaDevice.getSoftVersion())) {
            ((LinearLayout) tvSoftwareVersion.getParent()).setVisibility(View.GONE);
        } else {
            tvSoftwareVersion.setText(mDahuaDevice.getSoftVersion());
            ((LinearLayout) tvSoftwareVersion.getParent()).setVisibility(View.VISIBLE);
        }
        // The model text falls back from the detail type to the new detail type. When both are
        // empty, the row is hidden.
        if (!TextUtils.isEmpty(mDahuaDevice.getSzDetailType()))
            tvDahuaModel.setText(mDahuaDevice.getSzDetailType());
        else if (!TextUtils.isEmpty(mDahuaDevice.getSzNewDetailType())) {
            tvDahuaModel.setText(mDahuaDevice.getSzNewDetailType());
        } else {
            ((LinearLayout) tvDahuaModel.getParent()).setVisibility(View.GONE);
        }
        ((LinearLayout) tvDahuaFirmwareVersion.getParent()).setVisibility(View.GONE);
        ((LinearLayout) tvEncode.getParent()).setVisibility(View.GONE);
        return view;
    }


    /**
     * Reading network configuration
     * 读取网络参数
     */
    public void NetCfgExConfig() {


        // read network configuration
        // 读取网络参数
        SDKDEV_NET_CFG[] stuNetCfgEx = new SDKDEV_NET_CFG[1];
        // The SDK fills this one-element array in place, so the element must exist before the
        // call.
        stuNetCfgEx[0] = new SDKDEV_NET_CFG();
        Integer retLen = new Integer(0);
        // The login handle held by the application object selects the device. 3000 is the wait
        // limit passed to the SDK, in milliseconds.
        boolean bRet = INetSDK.GetDevConfig(MApplcation.getInstance().getLoginHandle(), INetSDK.SDK_DEV_NETCFG, 0, stuNetCfgEx, retLen, 3000);

        // The loop does not depend on bRet. Only the first entry with bDefaultEth set to 1 is
        // used; if none is, tvDHCP keeps its layout text.
        for (SDK_ETHERNET sdk_ethernet : stuNetCfgEx[0].stEtherNet) {

            if (sdk_ethernet.bDefaultEth == 1) {
                int bValid;
                bValid = sdk_ethernet.bValid;

                // Masking with 0xFF keeps only the low eight bits, so the value lies between 0 and
                // 255.
                bValid = sdk_ethernet.bValid & 0xFF;
                // bit 1 of bValid is the DHCP flag
                int dhcpFlag = (bValid >> 1) & 0x01;
                // For bValid 0x03, (3 >> 1) & 1 is 1, so the text is ON. For 0x01 the result is 0,
                // so the text is OFF.
                tvDHCP.setText(dhcpFlag == 1 ? "ON" : "OFF");

                break;
            }
        }

        if (bRet) {
            ToolKits.writeLog("nEtherNetNum : " + "");
        } else {
            ToolKits.writeErrorLog("GetDevConfig Failed!");

        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // After onDestroyView, mLiveModule is already null: the surface was torn down there, and
        // is skipped here.
        if (getActivity() != null) {

            if (mLiveModule != null) {
                mLiveModule.stopRealPlay();
                mLiveModule.uinitSurfaceView();
            }
            mLiveModule = null;
            mRealView = null;
        }
        if (getActivity() != null)
            super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }



    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Playback stops before the surface is released, and both happen before unbind clears
            // the bound fields. This path uses mLiveModule without a null check, so it depends on
            // onCreateView having created it.
            mLiveModule.stopRealPlay();
            mLiveModule.uinitSurfaceView();
            mLiveModule = null;
            mRealView = null;
        }
        super.onDestroyView();
        // Unbinding comes last. It nulls every bound field and detaches the three click listeners.
        unbinder.unbind();
    }


    @OnClick({R.id.tvSavePic, R.id.tvWeb, R.id.tvDeBug})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSavePic:
                if (getActivity() == null) {
                    return;
                }
                // Request code 1 is used. This click ends after the request, so a snapshot is
                // taken only on a later click once the permission is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permissions are not available
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }

                savePic();
                break;
            case R.id.tvWeb:
                if (mDahuaDevice != null) {
                    String address = mDahuaDevice.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        JumpToIpAddress(address);
                    }
                }

                break;
            case R.id.tvDeBug:
                // The host activity is cast to MActivity, so this fragment must live in one.
                OverViewDebugActivity.getInstance((MActivity) getActivity(), 1);
                break;
        }
    }

    public void JumpToIpAddress(String ip) {
        //实例化Intent
        Intent intent = new Intent();
        //设置Intent动作
        intent.setAction(Intent.ACTION_VIEW);
        if (ip.toLowerCase().startsWith("http://") || ip.toLowerCase().startsWith("https://")) {

        } else ip = "http://" + ip;
        //设置Intent要跳转的网址
        Uri content_url = Uri.parse(ip);
        intent.setData(content_url);
        //启动
        startActivity(intent);
    }

    /**
     * Captures the current live frame and saves it to the gallery
     */
    public void savePic() {
        boolean bRet;
        String snapPath;
        snapPath = LivePreviewModule.createInnerAppFile("jpg");
        ToolKits.writeLog("FileName:" + snapPath);
        // A handle of 0 means no live preview is open, so there is no frame to capture and the
        // user is told so.
        if (mLiveModule.getHandle() != 0) {
            // Local capture
            // 本地抓图
            bRet = CapturePictureModule.localCapturePicture(mLiveModule.getPlayPort(), snapPath);

            if (bRet) {
                // On success, the written file is decoded back into a Bitmap and passed to
                // ImageUtil to save into the gallery.
                Bitmap bitmap = BitmapFactory.decodeFile(snapPath);
                ImageUtil.saveImageToGallery(getActivity(), bitmap);
            } else {
                ToolKits.showMessage(getActivity(), getString(R.string.info_failed));
            }
        } else {
            ToolKits.showMessage(getActivity(), getString(R.string.live_preview_not_open));
        }
    }


}
