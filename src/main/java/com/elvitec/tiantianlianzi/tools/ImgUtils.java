package com.elvitec.tiantianlianzi.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class ImgUtils {

    /**
     * Saves the bitmap as a JPEG picture in the device gallery (MediaStore images, in Pictures).
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        String title = "tiantianlianzi_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
    }
}
