/*
 * Copies one packaged asset to a file path, creating missing parent folders, and returns true only
 * when no exception occurs. Data flows in 1024-byte chunks from the asset stream into a
 * FileOutputStream; any failure is printed and turns the result false.
 */
package com.open.qskit.im.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileAssetUtils {
    public static boolean copyFromAssetToSdcard(Context context, String source, String dest) {
        boolean flag = true;
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(source);
            String path = dest;
            File file = new File(path);
            // A dest with no parent part yields null here; the resulting NullPointerException is
            // caught, so the method returns false.
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // An existing file at dest is overwritten from the start.
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = is.read(buffer)) != -1) {
                // A zero-byte read falls back to a single-byte read so the loop still makes
                // progress; -1 there ends the copy.
                if (length == 0) {
                    int i = is.read();
                    if (i < 0) {
                        break;
                    }
                    os.write(i);
                } else {
                    os.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            // A missing asset or write failure lands here; bytes already written stay in dest.
            flag = false;
            e.printStackTrace();
        } finally {
            // Either stream may still be null if opening failed before it was assigned.
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }
}
