/*
 * Shows a camera's stored network and device details and streams its live video into a SurfaceView
 * through the SDK guider, with buttons to take a snapshot, open the device's web page or open a
 * debug screen. onCreateView inflates and binds the layout, fills the labels from the device held
 * by the application, registers a surface callback and schedules the preview start 500 ms later.
 * m_iPreviewHandle is shared state: -1 means no preview, the delayed start sets it, and the
 * surface callback, the snapshot and onDestroy all read it. onDestroyView drops any pending start
 * before the views are unbound.
 */
package com.valdabex.wdsc.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_JPEGPARA;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.common.uitls.ImageUtil;
import com.valdabex.wdsc.frame.hik.control.SDKGuider;
import com.valdabex.wdsc.frame.onvif.models.DahuaDevice;
import com.valdabex.wdsc.main.OverViewDebugActivity;

import java.io.File;

public class IpcHikDetailFragment extends MFragment {

    Unbinder unbinder;
    private DahuaDevice mDahuaDevice;
    /**
     * Handle returned by RealPlay_V40_jni; stays -1 until the delayed start runs and goes back to
     * -1 after onDestroy stops the preview.
     */
    private int m_iPreviewHandle = -1;

    private int m_iSelectChannel = -1;
    private int m_iSelectStreamType = -1;
    private int m_byChanNum = 0;
    private int m_byStartChan = 0;
    private int m_IPChanNum = 0;
    private int m_byStartDChan = 0;
    /**
     * Only the preview-start runnable is posted here, so clearing this handler's queue in
     * onDestroyView cancels it.
     */
    private final Handler mHandler = new Handler();

    // Views are bound by IpcHikDetailFragment$$ViewBinder
    TextView tvConnect;
    TextView tvIp;
    TextView tvSavePic;
    TextView tvWeb;
    TextView tvDeBug;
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
    TextView tvDHCP;
    SurfaceView mRealView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = setContentView(R.layout.fragment_ipc_hik_detail);
        // Binding must come before getNetworkInfo and the mRealView calls below, since those
        // fields are null until bound.
        unbinder = ButterKnife.bind(this, root);


        getNetworkInfo();

        mRealView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {

                mRealView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                // If the surface appears before the delayed start has run there is no preview to
                // move; the start passes the holder itself.
                if (-1 == m_iPreviewHandle) {
                    return;
                }
                if (holder.getSurface().isValid()) {

                    // Re-attaches an already running preview to the new surface; a -1 result is
                    // shown as a toast with the SDK's last error.
                    if (-1 == SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlaySurfaceChanged_jni(
                            m_iPreviewHandle, 0, holder)) {
                        Toast.makeText(getActivity(),
                                "NET_DVR_PlayBackSurfaceChanged"
                                        + SDKGuider.g_sdkGuider.GetLastError_jni(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {

            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                if (-1 == m_iPreviewHandle) {
                    return;
                }
                if (holder.getSurface().isValid()) {

                    // Passing null detaches the preview from the surface that is going away, so
                    // the SDK stops drawing to it while the handle stays open.
                    if (-1 == SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlaySurfaceChanged_jni(
                            m_iPreviewHandle, 0, null)) {
                        Toast.makeText(getActivity(),
                                "NET_DVR_RealPlaySurfaceChanged"
                                        + SDKGuider.g_sdkGuider.GetLastError_jni(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Places the video surface above the fragment's window rather than behind it.
        mRealView.setZOrderOnTop(true);


        // Start the live preview once the surface has had time to come up (not once the view is gone)
        mHandler.postDelayed(new Runnable() {

            public void run() {

                // Stops any earlier preview so a repeated start does not leave the old stream
                // running.
                if (-1 != m_iPreviewHandle) {
                    SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(m_iPreviewHandle);
                }
                NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
                // Asks for channel 1 with stream type 0 and blocking mode 1, drawing into the
                // bound surface's holder.
                previewInfo.lChannel = 1;
                previewInfo.dwStreamType = 0;
                previewInfo.bBlocked = 1;
                previewInfo.hHwnd = mRealView.getHolder();

                // The stored device's id is used as the SDK user id; a -1 result leaves the
                // fragment in the no-preview state that the other checks test for.
                int lUserID = MApplcation.getInstance().getmDahuaDevice().getId();
                m_iPreviewHandle = SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_V40_jni(lUserID, previewInfo,
                        null);

            }

        }, 500);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Stops the stream and resets the handle so nothing later tries to use a closed
            // preview.
            if (m_iPreviewHandle != -1) {
                SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(m_iPreviewHandle);
                m_iPreviewHandle = -1;
            }
            super.onDestroy();
        }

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
        // Runs before unbinding so the pending start cannot reach mRealView after it has been
        // nulled.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        unbinder.unbind();
    }


    public void getNetworkInfo() {
        // Device data comes from the application singleton; the dhcp flag is shown as ON or OFF,
        // and the encode row is hidden by hiding its parent layout.
        mDahuaDevice = MApplcation.getInstance().getmDahuaDevice();

        tvIp.setText("IPC: " + mDahuaDevice.getAddress());
        tvDeviceName.setText(getString(R.string.str_hik));
        tvIpAddress.setText(mDahuaDevice.getAddress());
        tvConnect.setText(getActivity().getResources().getString(R.string.str_connected));
        tvSerialNumber.setText(mDahuaDevice.getSerialNo());
        tvMAC.setText(mDahuaDevice.getMac());
        tvSubnetMask.setText(mDahuaDevice.getMask());
        tvGateway.setText(mDahuaDevice.getGateway());
        tvSerialNumber.setText(mDahuaDevice.getSerialNo());
        tvFirmwareVersion.setText(mDahuaDevice.getFirmwareVersion());
        tvModel.setText(mDahuaDevice.getModel());
        tvSoftwareVersion.setText(mDahuaDevice.getSoftVersion());
        tvDHCP.setText(mDahuaDevice.getDhcp() ? "ON" : "OFF");
        ((LinearLayout) tvEncode.getParent()).setVisibility(View.GONE);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSavePic:
                if (getActivity() == null) {
                    return;
                }

                // Without write permission the request is made with request code 1 and savePic is
                // not called on this path.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {

                    savePic();
                }
                break;
            case R.id.tvWeb:
                // The browser is opened only when a device is loaded and its address is non-empty.
                if (mDahuaDevice != null) {
                    String ip = mDahuaDevice.getAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        JumpToIpAddress(ip);
                    }
                }

                break;
            case R.id.tvDeBug:
                // Opens the debug screen with the value 2 through its static entry point.
                OverViewDebugActivity.getInstance((MActivity) getActivity(), 2);
                break;

        }
    }

    public void JumpToIpAddress(String ip) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = null;
        if (ip.toLowerCase().startsWith("http://") || ip.toLowerCase().startsWith("https://")) {
            content_url = Uri.parse(ip);
        } else {
            content_url = Uri.parse("http://" + ip);
        }
        intent.setData(content_url);
        startActivity(intent);
    }

    public void savePic() {

        // The current time in milliseconds names the file, for example 1700000000000.jpg in the
        // image directory.
        String fileName = System.currentTimeMillis() + ".jpg";
        File dir = ImageUtil.getFileDir();
        NET_DVR_JPEGPARA strPicPara = new NET_DVR_JPEGPARA();
        strPicPara.wPicQuality = 1;
        strPicPara.wPicSize = 2;

        final String path = dir.getAbsolutePath() + "/" + fileName;
        // The snapshot is taken from the running preview handle and written straight to path; a
        // false result skips the gallery copy.
        if (SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Snap(m_iPreviewHandle, path)) {

            // Give the SDK time to write the snapshot before copying it to the gallery
            new Handler().postDelayed(new Runnable() {

                public void run() {

                    File file = new File(path);
                    String path = file.getPath();

                    // decodeFile gives null when the file cannot be read, and in that case nothing
                    // is added to the gallery.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        ImageUtil.saveImageToGallery(getActivity(), bitmap);
                    }

                }

            }, 300);

        } else {
            // On failure the SDK's last error code is printed to standard output rather than shown
            // to the user.
            System.out.println("NET_DVR_CaptureJPEGPicture! err: "
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());

        }
    }
}
