/*
 * Replacement for GalleryFinal (cn.finalteam.galleryfinal): the gallery's colours.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    /**
     * Stored but never read here, unlike GalleryFinal's themed title bar.
     */
    private final int titleBarBgColor;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
    }

    public static class Builder {
        private int titleBarBgColor;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
