/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): part of an in-memory IM service, see V2TIMServer. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    String path;
    List<V2TIMImage> imageList = new ArrayList<>();

    /** The local file the sender picked; null on the receiving side. */
    public String getPath() {
        return path;
    }

    /** Filled once the image is uploaded: origin, thumbnail and large image. */
    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
        public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
        public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

        String uuid;
        int type;
        int size;
        int width;
        int height;
        String url;

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            V2TIMServer.get().download(uuid, path, callback);
        }
    }

    public static final int V2TIM_IMAGE_TYPE_ORIGIN = V2TIMImage.V2TIM_IMAGE_TYPE_ORIGIN;
    public static final int V2TIM_IMAGE_TYPE_THUMB = V2TIMImage.V2TIM_IMAGE_TYPE_THUMB;
    public static final int V2TIM_IMAGE_TYPE_LARGE = V2TIMImage.V2TIM_IMAGE_TYPE_LARGE;
}
