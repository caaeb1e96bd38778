/*
 * Replacement for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves: how the gallery shows a picture.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
