/*
 * Replacement for GalleryFinal (cn.finalteam.galleryfinal): what picking a photo may do (camera, crop and its size).
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private final Builder builder;

    private FunctionConfig(Builder builder) {
        this.builder = builder;
    }

    public boolean isCrop() {
        return builder.enableCrop;
    }

    public int getCropWidth() {
        return builder.cropWidth;
    }

    public int getCropHeight() {
        return builder.cropHeight;
    }

    public static class Builder {
        /**
         * Camera, edit, force-crop and square flags are stored but never read here; GalleryFinal's
         * FunctionConfig exposes them.
         */
        private boolean enableCamera;
        private boolean enableCrop;
        private boolean enableEdit;
        private boolean forceCrop;
        private boolean cropSquare;
        private int cropWidth;
        private int cropHeight;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setCropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
