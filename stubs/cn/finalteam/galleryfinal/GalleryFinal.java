/*
 * Replacement for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves: holds the configuration
 * that the app's photo helper reads (crop and its size).
 */
package cn.finalteam.galleryfinal;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }
}
