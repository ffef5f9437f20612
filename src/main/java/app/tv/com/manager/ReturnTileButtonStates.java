/*
 * Builds the drawable for one launcher tile from per-position settings read through
 * SharedPreference. The stored value is resolved first as one of the app's drawable resources,
 * then as an image file path when the size is "image", and otherwise as an installed package whose
 * banner or icon is rendered. The resulting bitmap is laid onto three frame bitmaps filled with
 * the tile's background colour, for the normal, pressed and focused states, and these are
 * registered in a StateListDrawable. When no bitmap is obtained, the app's "_removed" drawables
 * are used, and an OutOfMemoryError during the build makes the method return null.
 */
package app.tv.com.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import app.tv.com.R;

import java.io.File;

public class ReturnTileButtonStates extends Activity {
    /**
     * Reassigned at the start of every loadAppIcons call, so it holds the preferences for the most
     * recent context passed in.
     */
    private static SharedPreference prefs;

    /*
     * This method assigns the appropriate icon and background color to each tile.
     * The "position" param is used to read info such as the "Icon size" and "background color" for each tile.
     * The value stored for the tile is a drawable name, an image path or a package name.
     */
    public static StateListDrawable loadAppIcons(int position, Context context) {
        Drawable appIcon = null;
        Bitmap iconBitmap = null;
        StateListDrawable dr = null;

        try {
            prefs = new SharedPreference(context);
            // Keys are the position number followed by a fixed suffix; for example, position 3
            // reads "3ImageOnTile", "3AppIconBGcolor" and so on.
            String pkg = prefs.getString(position + "ImageOnTile");
            int bgColor = prefs.getInt(position + "AppIconBGcolor");
            String iconSize = prefs.getString(position + "AppIconSize");
            String TileType = prefs.getString(position + "BigOrSmallTile");
            // Fraction of the tile height used for the square icon side. 0.67 remains for any size
            // value other than the four named ones, but "banner" and "image" are stretched to fill
            // the tile and never use it. For a frame 282 px high, "small" gives (int)(282 * 0.5) =
            // 141 px.
            double scale = 0.67;

            if (iconSize.equals("small")) {
                scale = 0.5;
            }

            if (iconSize.equals("medium")) {
                scale = 0.55;
            }

            if (iconSize.equals("large")) {
                scale = 0.62;
            }

            if (iconSize.equals("extralarge")) {
                scale = 0.75;
            }

            //Check if it's a local drawable resource (not a package name)
            int drawableId = context.getResources().getIdentifier(pkg, "drawable", context.getPackageName());

            //Load a local drawable resource
            if (drawableId != 0) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
                iconSize = "filltile"; //Local drawables fill the whole tile

            } else if (iconSize.equals("image")) {
                // Image files are decoded with a width bound of 566 for big tiles and 282 for
                // small ones (see getBitmap). If decoding fails, iconBitmap stays null and the
                // removed placeholders are used.
                String size = "small";
                if (TileType.equals("Big")) {
                    size = "large";
                }

                iconBitmap = getBitmap(pkg, size);

            } else {
                //Get the app icon images for this app
                try {
                    // Big tiles try the package's banner first. A null banner, or an error from a
                    // platform without getApplicationBanner, falls back to the plain icon. If both
                    // lookups fail, appIcon stays null.
                    if (TileType.equals("Big")) {
                        appIcon = context.getPackageManager().getApplicationBanner(pkg);
                    }

                    if (appIcon == null) {
                        appIcon = context.getPackageManager().getApplicationIcon(pkg);
                    }
                } catch (PackageManager.NameNotFoundException | NoSuchMethodError ignored) {
                    try {
                        appIcon = context.getPackageManager().getApplicationIcon(pkg);
                    } catch (PackageManager.NameNotFoundException | NoSuchMethodError ignored1) {

                    }
                }

                if (appIcon != null) {
                    // Any banner or icon is rendered into a fixed 566x282 bitmap whatever its own
                    // aspect ratio, and is scaled again to the tile below.
                    Bitmap bitmap = Bitmap.createBitmap(566, 282, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    appIcon.setBounds(0, 0, 566, 282);
                    appIcon.draw(canvas);
                    iconBitmap = bitmap;
                }
            }

            if (iconBitmap != null) {
                //Tile type
                if (TileType.equals("Big")) {
                    Bitmap mDefaultBitmap;

                    // The bordered frame is used only when the background colour is non-zero and
                    // the image does not fill the tile. A colour of 0 is fully transparent in
                    // ARGB, so the border-less frame is used then.
                    if (bgColor != 0 && !(iconSize.equals("filltile"))) {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentlarge_with_border", "drawable", context.getPackageName()));
                    } else {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentlarge", "drawable", context.getPackageName()));
                    }

                    // A blank bitmap with the frame's size and config, filled with the background
                    // colour. In this normal state the frame is drawn first and the icon on top.
                    Bitmap bitmapCopy = Bitmap.createBitmap(mDefaultBitmap.getWidth(), mDefaultBitmap.getHeight(), mDefaultBitmap.getConfig());
                    bitmapCopy.eraseColor(bgColor);
                    Canvas tileIcon = new Canvas(bitmapCopy);

                    try {
                        tileIcon.drawBitmap(mDefaultBitmap, 0, 0, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }

                    //Resize default app icon according to icon size. If it's a banner or image resize will fill tile
                    if (iconSize.equals("banner") || iconSize.equals("image") || iconSize.equals("filltile")) {
                        // Fill modes stretch the bitmap to the exact canvas size without keeping
                        // its aspect ratio.
                        iconBitmap = Bitmap.createScaledBitmap(iconBitmap, tileIcon.getWidth(), tileIcon.getHeight(), true);

                    } else {
                        //Resize app icon relative to the tile height
                        int amountToScale = (int) ((tileIcon.getHeight() * scale));
                        iconBitmap = Bitmap.createScaledBitmap(iconBitmap, amountToScale, amountToScale, true);
                    }

                    // Centres the icon; >> 1 halves the spare space. For example, a 566-wide
                    // canvas and a 141-px icon give x = (566 - 141) >> 1 = 212. Fill modes give x
                    // = y = 0.
                    int x = (tileIcon.getWidth() - iconBitmap.getWidth()) >> 1;
                    int y = (tileIcon.getHeight() - iconBitmap.getHeight()) >> 1;

                    try {
                        tileIcon.drawBitmap(iconBitmap, x, y, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }

                    BitmapDrawable firstDrawable = new BitmapDrawable(context.getResources(), bitmapCopy);

                    if (bgColor != 0 && !(iconSize.equals("filltile"))) {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentpressedlarge_with_border", "drawable", context.getPackageName()));
                    } else {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentpressedlarge", "drawable", context.getPackageName()));
                    }

                    // The pressed frame gets its own bitmap, but x and y from the normal frame are
                    // reused, so the icon lands in the same place only while both frames share the
                    // same size.
                    bitmapCopy = Bitmap.createBitmap(mDefaultBitmap.getWidth(), mDefaultBitmap.getHeight(), mDefaultBitmap.getConfig());

                    bitmapCopy.eraseColor(bgColor);
                    tileIcon = new Canvas(bitmapCopy);

                    try {
                        // Here the icon is drawn first and the frame after it, so the pressed
                        // frame overlays the icon, which is the reverse of the normal state.
                        tileIcon.drawBitmap(iconBitmap, x, y, null);
                        tileIcon.drawBitmap(mDefaultBitmap, 0, 0, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }

                    BitmapDrawable secondDrawable = new BitmapDrawable(context.getResources(), bitmapCopy);

                    if (bgColor != 0 && !(iconSize.equals("filltile"))) {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentfocusedlarge_with_border", "drawable", context.getPackageName()));
                    } else {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentfocusedlarge", "drawable", context.getPackageName()));
                    }

                    bitmapCopy = Bitmap.createBitmap(mDefaultBitmap.getWidth(), mDefaultBitmap.getHeight(), mDefaultBitmap.getConfig());
                    bitmapCopy.eraseColor(bgColor);
                    tileIcon = new Canvas(bitmapCopy);

                    try {
                        tileIcon.drawBitmap(iconBitmap, x, y, null);
                        tileIcon.drawBitmap(mDefaultBitmap, 0, 0, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }

                    BitmapDrawable thirdDrawable = new BitmapDrawable(context.getResources(), bitmapCopy);

                    //Define the state changes for each tile
                    dr = new StateListDrawable();

                    // StateListDrawable uses the first state set that matches, so pressed takes
                    // priority over focused. The empty set matches any state and must stay last.
                    dr.addState(new int[]{android.R.attr.state_pressed}, secondDrawable);
                    dr.addState(new int[]{android.R.attr.state_focused}, thirdDrawable);
                    dr.addState(new int[]{}, firstDrawable);


                } else { //small tiles
                    // Same three-state composition as the big tile, using the small frame
                    // drawables whose names lack "large".
                    Bitmap mDefaultBitmap;

                    if (bgColor != 0 && !(iconSize.equals("filltile"))) {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparent_with_border", "drawable", context.getPackageName()));
                    } else {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparent", "drawable", context.getPackageName()));
                    }

                    Bitmap bitmapCopy = Bitmap.createBitmap(mDefaultBitmap.getWidth(), mDefaultBitmap.getHeight(), mDefaultBitmap.getConfig());

                    bitmapCopy.eraseColor(bgColor);
                    Canvas tileIcon = new Canvas(bitmapCopy);


                    try {
                        tileIcon.drawBitmap(mDefaultBitmap, 0, 0, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }

                    //Resize default app icon according to icon size. If it's a banner or image resize will fill tile
                    if (iconSize.equals("banner") || iconSize.equals("image") || iconSize.equals("filltile")) {
                        iconBitmap = Bitmap.createScaledBitmap(iconBitmap, tileIcon.getWidth(), tileIcon.getHeight(), true);

                    } else {
                        //Resize app icon relative to the tile height
                        int amountToScale = (int) ((tileIcon.getHeight() * scale));
                        iconBitmap = Bitmap.createScaledBitmap(iconBitmap, amountToScale, amountToScale, true);
                    }

                    int x = (tileIcon.getWidth() - iconBitmap.getWidth()) >> 1;
                    int y = (tileIcon.getHeight() - iconBitmap.getHeight()) >> 1;


                    try {
                        tileIcon.drawBitmap(iconBitmap, x, y, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }


                    // Normal-state drawable; its icon is drawn over the frame. The pressed and
                    // focused versions below draw the frame over the icon.
                    BitmapDrawable firstDrawable = new BitmapDrawable(context.getResources(), bitmapCopy);

                    if (bgColor != 0 && !(iconSize.equals("filltile"))) {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentpressed_with_border", "drawable", context.getPackageName()));
                    } else {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentpressed", "drawable", context.getPackageName()));
                    }

                    bitmapCopy = Bitmap.createBitmap(mDefaultBitmap.getWidth(), mDefaultBitmap.getHeight(), mDefaultBitmap.getConfig());

                    bitmapCopy.eraseColor(bgColor);
                    tileIcon = new Canvas(bitmapCopy);

                    try {
                        tileIcon.drawBitmap(iconBitmap, x, y, null);
                        tileIcon.drawBitmap(mDefaultBitmap, 0, 0, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }

                    BitmapDrawable secondDrawable = new BitmapDrawable(context.getResources(), bitmapCopy);

                    if (bgColor != 0 && !(iconSize.equals("filltile"))) {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentfocused_with_border", "drawable", context.getPackageName()));
                    } else {
                        mDefaultBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), context.getResources().getIdentifier("_transparentfocused", "drawable", context.getPackageName()));
                    }

                    bitmapCopy = Bitmap.createBitmap(mDefaultBitmap.getWidth(), mDefaultBitmap.getHeight(), mDefaultBitmap.getConfig());

                    bitmapCopy.eraseColor(bgColor);
                    tileIcon = new Canvas(bitmapCopy);

                    try {
                        tileIcon.drawBitmap(iconBitmap, x, y, null);
                        tileIcon.drawBitmap(mDefaultBitmap, 0, 0, null);
                    } catch (OutOfMemoryError ignored) {
                        return null;
                    }

                    BitmapDrawable thirdDrawable = new BitmapDrawable(context.getResources(), bitmapCopy);

                    //Define the state changes for each tile
                    dr = new StateListDrawable();
                    // The order is kept as for big tiles: pressed, then focused, then the
                    // catch-all empty state.
                    dr.addState(new int[]{android.R.attr.state_pressed}, secondDrawable);
                    dr.addState(new int[]{android.R.attr.state_focused}, thirdDrawable);
                    dr.addState(new int[]{}, firstDrawable);
                }
            } else {
                // Reached when no resource, image file or package produced a bitmap, so the tile
                // shows the removed placeholders for all three states.
                dr = new StateListDrawable();
                dr.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable._removedpressed));
                dr.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable._removedfocused));
                dr.addState(new int[]{}, context.getResources().getDrawable(R.drawable._removed));

            }
        } catch (OutOfMemoryError ignored) {
            return null;
        }

        return dr;
    }

    /**
     * Decodes an image file in two passes: the first reads only the dimensions, and the second
     * decodes a downsampled bitmap. It returns null when the file cannot be decoded.
     */
    private static Bitmap getBitmap(String path, String tamanho) {
        Uri.fromFile(new File(path));

        // Width bound: 282 for small tiles, 566 when tamanho is "large". The height bound below is
        // always 282.
        int IMAGE_MAX_SIZE = 282;

        if (tamanho.equals("large")) {
            IMAGE_MAX_SIZE = 566;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Integer division picks the smaller whole ratio. For a 1920x1080 image with "large",
        // 1920/566 = 3 and 1080/282 = 3, giving 3, which the decoder rounds down to a power of
        // two, 2. An image smaller than the bounds gives 0, which the decoder treats as 1.
        int scale = Math.min(options.outWidth / IMAGE_MAX_SIZE, options.outHeight / 282);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        options.inPurgeable = true;

        return BitmapFactory.decodeFile(path, options);
    }
}
