/*
 * Creates blank ARGB_8888 bitmaps and draws one bitmap centred onto another. overlayIntoCentre
 * paints into base itself, so base must be mutable for the Canvas to accept it.
 */
package app.tv.com.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SetWallpaperBitmapHelper {

    public static Bitmap createNewBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws overlay centred on base and returns base. An overlay larger than base is cropped
     * evenly on both sides.
     */
    public static Bitmap overlayIntoCentre(Bitmap base, Bitmap overlay) {
        Canvas canvas = new Canvas(base);
        // Example: a base 1920 wide and an overlay 1000 wide give x = 460.
        canvas.drawBitmap(overlay, (base.getWidth() - overlay.getWidth()) / 2f, (base.getHeight() - overlay.getHeight()) / 2f, null);
        return base;
    }
}
