/*
 * Scans QR codes from the camera preview and, when the text carries Wi-Fi settings, tries to join
 * that network. onCreate binds the preview surface and the overlay view, whose light toggle drives
 * the inherited cameraManager. Each decoded result arrives in dealDecode, which gives feedback and
 * hands the text to getData. getData pulls the type, SSID and password out of the text, adds the
 * network through WIFIUtils and shows a dialog when no connection results. Separately, getPicInfo
 * reads an image file into pixels and decodeCode runs ZXing over those pixels, so a stored picture
 * is decoded by calling them in that order.
 */
package com.valdabex.wdsc.frame.camera.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.bean.PicDataInfo;
import com.valdabex.wdsc.common.uitls.WIFIUtils;
import com.valdabex.wdsc.frame.camera.BaseCaptureActivity;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;
import com.valdabex.wdsc.view.utpDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @Description: 自定义二维码扫描（ZXing封装）
 */
public class ScannerActivity extends BaseCaptureActivity {
    /**
     * Preview surface found in onCreate; getSurfaceView looks it up again while this is still
     * null.
     */
    private SurfaceView surfaceView;
    private AutoScannerView autoScannerView;
    private String activityId;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        autoScannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);
        // The overlay reports light toggles here: true switches the camera light on through the
        // inherited cameraManager and false switches it off.
        autoScannerView.setLightClick(new AutoScannerView.LightClickListener() {
            @Override
            public void onClick(boolean isLightOpen) {
                if (isLightOpen) {
                    cameraManager.openLight();
                } else {
                    cameraManager.closeLight();
                }
            }
        });
        // The title fragment lives in the layout, so this lookup must come after setContentView.
        TitleFragment title = (TitleFragment) getFragmentManager().findFragmentById(R.id.fr_title);
        title.setTitleText(getString(R.string.str_rdcode_connect));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handed over on each resume, after super.onResume(), so the overlay works with the
        // cameraManager as it stands once the base class has resumed.
        autoScannerView.setCameraManager(cameraManager);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to a view lookup when the field has not been set yet.
        return (surfaceView == null) ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Feedback comes before parsing, so it happens even when the text carries no Wi-Fi
        // settings.
        playBeepSoundAndVibrate(true, false);
        getData(rawResult.getText());
    }

    /**
     * 处理二维码信息
     *
     * @param data
     */
    private void getData(String data) {
        // Expects text such as "WIFI:T:WPA;S:Home;P:x;;", which gives "WPA" from T:, "Home"
        // from S: and "x" from P:. Each value ends at the first ";" after its tag, or at the end
        // of the text; a missing P: gives an empty password.
        if (data.contains("T:") && data.contains("S:")) {
            // Appending ";" gives indexOf(";") an end even when this value is last in the text;
            // substring(2) skips the two-character tag.
            String EncryptionData = data.substring(data.indexOf("T:")) + ";";
            String encryptionType = EncryptionData.substring(2, EncryptionData.indexOf(";"));

            String wifiNameData = data.substring(data.indexOf("S:")) + ";";
            String wifiName = wifiNameData.substring(2, wifiNameData.indexOf(";"));

            String passwordData = data.contains("P:") ? data.substring(data.indexOf("P:")) + ";" : "P:;";
            String password = passwordData.substring(2, passwordData.indexOf(";"));

            WIFIUtils mWifiAdmin = new WIFIUtils(getActivity());
            // When Wi-Fi is off it is only switched on, and no network is added on this pass.
            if (!mWifiAdmin.mWifiManager.isWifiEnabled()) {
                mWifiAdmin.openWifi();
            } else {
                // The type for addNetworkCheck: no password by default, WPA for "wpa" and WEP for
                // "wep", matched ignoring case.
                int type = WIFIUtils.TYPE_NO_PASSWORD;
                if (encryptionType.compareToIgnoreCase("wpa") == 0)
                    type = WIFIUtils.TYPE_WPA;

                if (encryptionType.compareToIgnoreCase("wep") == 0)
                    type = WIFIUtils.TYPE_WEP;


                // Adds the scanned network; the connection state checked next decides whether a
                // dialog is shown.
                mWifiAdmin.addNetworkCheck(wifiName, password, type);
                if (!mWifiAdmin.getWifiConnectstate()) {
                    utpDialog dialog = new utpDialog();
                    // Dialog choice: with Wi-Fi off the user is offered the Wi-Fi settings screen;
                    // with a known current SSID a reminder naming it opens the network picker;
                    // otherwise a plain failure message is shown.
                    if (!mWifiAdmin.mWifiManager.isWifiEnabled()) {
                        dialog.checkPermissionDialog(this.getString(R.string.permission_scanner_wifi_open), this, getString(R.string.app_name),
                                Settings.ACTION_WIFI_SETTINGS);
                    } else if (mWifiAdmin.getWifiSsid() != null) {
                        dialog.checkPermissionDialog(
                                this, this.getString(R.string.permission_scanner_wifi_remind) + mWifiAdmin.getWifiSsid(), getString(R.string.app_name),
                                WifiManager.ACTION_PICK_WIFI_NETWORK);
                    } else {
                        dialog.checkPermissionDialog(
                                this,
                                getString(R.string.permission_scanner_wifi_fail),
                                getString(R.string.app_name));
                    }
                }
            }
        }
    }
    /**
     * 得到磁盘中的图片
     * @param loadFileName 图片所在路径
     * @return 得到的图片
     */
    public static PicDataInfo getPicInfo(String loadFileName) {
        // A null or empty path gives null, while a path to a missing file gives an empty
        // PicDataInfo.
        if (TextUtils.isEmpty(loadFileName)) {
            return null;
        }

        PicDataInfo picData = new PicDataInfo();
        try {
            File bitmapFile = new File(loadFileName);
            if (bitmapFile.exists()) {
                FileInputStream bitmapStream = new FileInputStream(bitmapFile);

                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Copies the file into memory in 10240-byte chunks so the bytes can be kept in
                // data and also decoded.
                byte[] buffer = new byte[1024 * 10];
                int n;
                while ((n = bitmapStream.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
                bitmapStream.close();
                output.flush();
                picData.data = output.toByteArray();
                output.close();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                // The full bitmap is decoded so its pixels can be read; a 100 x 50 image gives a
                // 5000-entry pix array, one ARGB int per pixel, row by row with a stride equal to
                // the width.
                Bitmap bitmap = BitmapFactory.decodeByteArray(picData.data, 0, picData.data.length);
                picData.height = bitmap.getHeight();
                picData.width = bitmap.getWidth();
                int[] pix = new int[picData.width * picData.height];
                bitmap.getPixels(pix, 0, picData.width, 0, 0, picData.width, picData.height);
                picData.pixData = pix;
                return picData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means any exception is printed and dropped, and the caller
            // gets whatever fields were set before it, for example data filled but pixData null
            // when the bytes could not be decoded.
            return picData;
        }
    }
    /**
     * 二维码识别
     */
    public String decodeCode(final PicDataInfo picDataInfo) {
        // Decodes pixels from getPicInfo, whose width * height must match the length of pixData,
        // and returns the code's text, or null when no QR or Data Matrix code is found.
        MultiFormatReader multiFormatReader = new MultiFormatReader();

        // 解码的参数
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        // 可以解析的编码类型
        Vector<BarcodeFormat> decodeFormats = null;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            // 这里设置可扫描的类型
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        // Limits the reader to QR and Data Matrix formats.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // 设置解析配置参数
        multiFormatReader.setHints(hints);

        // 开始对图像资源解码
        Result rawResult = null;
        RGBLuminanceSource source = new RGBLuminanceSource(picDataInfo.width, picDataInfo.height, picDataInfo.pixData);
        //转换为二进制图片
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A ReaderException (no code found, or a checksum or format error) leaves rawResult
            // null.
            rawResult = multiFormatReader.decodeWithState(binaryBitmap);
            MLog.d("decode result:" + rawResult.toString());
        } catch (ReaderException re) {
        } finally {
            // Runs on success and failure alike, clearing the reader's state after each decode.
            multiFormatReader.reset();
        }
        return rawResult != null ? rawResult.getText() : null;
    }
    public static void getInstance(MActivity mActivity) {
        // Starts the scanner from the given activity with no extras.
        Intent intent = new Intent(mActivity, ScannerActivity.class);
        mActivity.startActivity(intent);
    }
}
