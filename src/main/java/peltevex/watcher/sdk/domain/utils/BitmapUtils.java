/*
 * Saves a bitmap as a PNG in an ExampleCam folder under the shared Pictures directory, choosing
 * how to reach storage by Android version. Both branches only open an output stream; the shared
 * tail then compresses into it and closes it.
 */
package peltevex.watcher.sdk.domain.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    public static void saveBitmap(Context context, @NonNull Bitmap bitmap, String fileName) throws IOException {
        OutputStream stream;
        // On API 29 and later the image is registered with MediaStore, which places it under
        // RELATIVE_PATH and returns a content URI to write to, so no file path is built here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ExampleCam");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            stream = resolver.openOutputStream(imageUri);

        } else {
            // Older versions write straight into the public Pictures directory, creating the
            // ExampleCam folder first if it does not exist.
            String imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString() + File.separator + "ExampleCam";

            File file = new File(imagesDir);

            if (!file.exists()) {
                file.mkdir();
            }

            File image = new File(imagesDir, fileName);

            stream = new FileOutputStream(image);
        }

        // The finally block closes the stream whichever branch opened it, even when compress
        // throws; PNG is lossless, so the quality value of 100 has no effect.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        } finally {
            stream.close();
        }
    }
}
