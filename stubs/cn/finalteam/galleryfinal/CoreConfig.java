/*
 * Replacement for GalleryFinal (cn.finalteam.galleryfinal): the gallery's context, image loader, theme and functions.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Builder builder;

    private CoreConfig(Builder builder) {
        this.builder = builder;
    }

    public FunctionConfig getFunctionConfig() {
        return builder.functionConfig;
    }

    public static class Builder {
        /**
         * This stub stores the context, loader and theme but never hands them out, while
         * GalleryFinal's CoreConfig has getters for them.
         */
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
