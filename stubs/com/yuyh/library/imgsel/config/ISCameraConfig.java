// Stand-in for ImageSelector (com.yuyh.library.imgsel.config.ISCameraConfig): options for taking
// one photo, optionally cropped to an aspect ratio and output size.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISCameraConfig implements Serializable {
    public boolean needCrop;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 400;
    public int outputY = 400;

    public static class Builder {
        private final ISCameraConfig c = new ISCameraConfig();

        public Builder needCrop(boolean v) {
            c.needCrop = v;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            c.aspectX = aspectX;
            c.aspectY = aspectY;
            c.outputX = outputX;
            c.outputY = outputY;
            return this;
        }

        public ISCameraConfig build() {
            return c;
        }
    }
}
