package com.valdabex.wdsc.common.uitls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves snapshots: as JPEG files in the app's picture folder, or into the system album.
 */
public class ImageUtil {

    /**
     * The folder that snapshots are written to.
     */
    public static File getFileDir() {
        return FileUtils.getFileDir("/utp/image/");
    }

    /**
     * Writes the bitmap as a JPEG named by the current time into getFileDir() and asks the media
     * scanner to add it to the gallery. Returns false if the file could not be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        File file = new File(getFileDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return false;
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * Inserts the bitmap into the system picture album. Returns whether the album took it.
     */
    public static boolean saveImageToAlbum(Context context, Bitmap bmp) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp,
                String.valueOf(System.currentTimeMillis()), null);
        return url != null;
    }
}
