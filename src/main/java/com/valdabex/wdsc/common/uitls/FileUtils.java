/*
 * Resolves a directory by name, creating it if absent, under external storage when it is mounted
 * and under the app's internal files directory otherwise. The name defaults to "/utp/pdf/".
 */
package com.valdabex.wdsc.common.uitls;

import android.os.Environment;

import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.base.MLog;

import java.io.File;

public class FileUtils {
    /**
     * 获取图片下载到本地或者SD卡的文件夹
     */
    public static File getFileDir(String... path) {
        String pathName = "/utp/pdf/";
        // Null or empty varargs keep the default, and only the first argument counts:
        // getFileDir("/a/", "/b/") uses "/a/".
        if (path != null && path.length > 0) {
            pathName = path[0];
        }
        File filedir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // SD卡存在
            filedir = new File(Environment.getExternalStorageDirectory(),
                    pathName);
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
        } else {
            // 不存在
            File cacheDir = MApplcation.getInstance().getFilesDir();
            filedir = new File(cacheDir, pathName);
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
        }
        // Logs the resolved absolute path at error level on both branches.
        MLog.e("---getFileDir--图片路径 --- ",
                filedir.getAbsolutePath());
        return filedir;
    }

}
