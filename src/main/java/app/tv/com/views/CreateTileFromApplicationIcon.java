/*
 * Lets the user pick an installed launcher or leanback app and turns it into the image on one
 * home-screen tile, whose number arrives as a string extra. onCreate reads the tile number and the
 * tile's size, a worker thread gathers and sorts the apps, and the UI thread then fills a grid
 * with them. Tapping an app either stores its wide banner at once or opens a dialog where icon
 * size and background colour are chosen with a live preview. Size and colour choices are written
 * straight to the tile's SharedPreference keys as they are made, so the preview and the caller
 * read the same state. Cancel writes back the values captured when the dialog opened.
 */
package app.tv.com.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.manager.ConvolutionMatrix;
import app.tv.com.manager.ReturnTileButtonStates;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.AppDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CreateTileFromApplicationIcon extends Activity {
    /**
     * Tile number parsed from the launching intent; it prefixes each per-tile preference key used
     * here, e.g. tile 3 uses "3ImageOnTile", "3AppIconBGcolor" and "3AppIconSize".
     */
    public int tileID;
    public SharedPreference prefs;
    private GridView gridViewList;
    /**
     * Filled on the worker thread by loadApps and read by the grid adapter and the click listener;
     * the adapter is created only after loading has finished.
     */
    public List<AppDetail> apps;
    private PackageManager manager;
    private String appPackageName1 = "";
    /**
     * Alias for the activity, used inside anonymous classes where this would mean the adapter or
     * listener.
     */
    Activity context = this;
    /**
     * Preview inside the design dialog; createSampleImage draws the tile into it and the HSVA bars
     * paint its background.
     */
    public ImageView imagePreview = null;
    /**
     * Values the tile held before the dialog opened, captured in designTile and written back by
     * Cancel.
     */
    public int originalColor;
    public String originalImageOnTile;
    public String originalSize;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.gridview3columns);
            prefs = new SharedPreference(getApplicationContext());

            // The button from the grid layout only carries the heading text on this screen; no
            // listener is attached to it.
            final Button btnDone = findViewById(R.id.drawerBannerColour);
            btnDone.setText("Selecione o ícone");

            // ********  GET TILE ID FROM THE INTENT THAT CALLED US ***************
            Intent mIntent = getIntent();
            // A missing extra gives null and a non-numeric one fails parseInt; both land in the
            // catch below, which shows a toast and closes the screen.
            tileID = Integer.parseInt(mIntent.getStringExtra("tileID"));
            // Stored per tile; "Big" makes both the list and the click handler prefer app banners
            // over square icons.
            tileSize = prefs.getString(tileID + "BigOrSmallTile");


            // Returns at once; the grid is filled later on the UI thread.
            loadAppsInThread();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Alguma coisa deu errado. Por favor tente outra vez.", Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public void loadAppsInThread() {
        // Created on the UI thread in onCreate, so runnables posted to it run on the main looper,
        // where the grid must be built.
        final Handler showSpinner = new Handler();
        new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                try {
                    // View changes must run on the UI thread, so this worker cannot touch the
                    // progress bar directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                }

                // issue the data load!!
                loadApps();

                // Posted only after loadApps returns, so apps is complete when the adapter reads
                // it.
                showSpinner.post(new Runnable() {
                    public void run() {
                        try {
                            // Already on the UI thread here, so runOnUiThread runs this at once.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    findViewById(R.id.progressBar1).setVisibility(View.GONE);
                                }
                            });
                        } catch (Exception e) {
                        }

                        loadListView();
                    }
                });
            }
        }).start();
    }


    /**
     * Builds apps from the activities answering MAIN with the launcher or leanback launcher
     * category, one entry per package, skipping packages on the hidden list, then sorts the list
     * in AppDetail's natural order.
     */
    public void loadApps() {
        String[] hiddenAppsList = prefs.getFavouriteList("HiddenAppsList");
        manager = getPackageManager();
        apps = new ArrayList<AppDetail>();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = manager.queryIntentActivities(i, 0);

        Intent leanbackLauncherIntent = new Intent(Intent.ACTION_MAIN);
        leanbackLauncherIntent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> leanbackResults = manager.queryIntentActivities(leanbackLauncherIntent, 0);
        String resolvePackageName = availableActivities.isEmpty() ? null : availableActivities.get(0).resolvePackageName;

        // The two queries can return the same app; the set merges both lists, and the seen check
        // below reduces them to one entry per package.
        Set<ResolveInfo> set = new HashSet<ResolveInfo>();
        set.addAll(availableActivities);
        set.addAll(leanbackResults);

        // **************** LETS CHECK TO MAKE SURE WE DO NOT ADD TWICE ***************
        Set<String> seen = new HashSet<String>();
        for (ResolveInfo ri : set) {
            // CHECK IF ALREADY SHOWING THIS ONE     AND       CHECK IF IT IS ON THE HIDDEN LIST
            AppDetail app = new AppDetail();
            app.label = ri.loadLabel(manager);
            app.name = ri.activityInfo.packageName;
            try {
                // For big tiles the wide banner is tried first; getApplicationBanner returns null
                // when the app has none, which falls through to the square icon. A missing package
                // or a platform lacking the banner method drops to the icon fallback, and if that
                // also fails the entry keeps a null icon.
                if (tileSize.equals("Big")) {
                    app.icon = getPackageManager().getApplicationBanner(ri.activityInfo.packageName);
                }
                if (app.icon == null) {
                    app.icon = getPackageManager().getApplicationIcon(ri.activityInfo.packageName);
                }
            } catch (PackageManager.NameNotFoundException | NoSuchMethodError e) {
                try {
                    app.icon = getPackageManager().getApplicationIcon(ri.activityInfo.packageName);
                } catch (PackageManager.NameNotFoundException | NoSuchMethodError e1) {
                }
            }

            // Kept only if the package is not hidden and no earlier entry for the same package was
            // added; a null hidden list hides nothing. Example: an app with both a launcher and a
            // leanback activity yields two ResolveInfo entries but one AppDetail.
            if ((hiddenAppsList == null || !(Arrays.asList(hiddenAppsList).contains(app.name.toString()))) && !seen.contains(ri.activityInfo.packageName)) {
                seen.add(ri.activityInfo.packageName);
                apps.add(app);
            }
        }

        Collections.sort(apps);
    }


    /**
     * Runs on the UI thread after loadApps; binds apps to the grid, then wires clicks and gives
     * the grid focus so key navigation starts there.
     */
    public void loadListView() {

        gridViewList = findViewById(R.id.icon_selector);
        ArrayAdapter<AppDetail> adapter = new ArrayAdapter<AppDetail>(this, R.layout.gridviewitem3columns_textbelowicon, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; only a missing one is inflated.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.gridviewitem3columns_textbelowicon, null);
                }
                ImageView appIcon = convertView.findViewById(R.id.item_app_icon);
                appIcon.setImageDrawable(apps.get(position).icon);

                final TextView appLabel = convertView.findViewById(R.id.item_app_label);
                appLabel.setText(apps.get(position).label);

                TextView appPackage = convertView.findViewById(R.id.item_app_name);
                appPackage.setText(apps.get(position).name);

                // A missing text-size setting counts as Large; an unrecognised value leaves
                // whatever appearance the row already had, which for a recycled row comes from an
                // earlier position.
                if (prefs.getString("mainAppDraw_gridview_textsize") == null || prefs.getString("mainAppDraw_gridview_textsize").equals("Large")) {
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Large);
                }
                if ("Medium".equals(prefs.getString("mainAppDraw_gridview_textsize"))) {
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }
                if ("Small".equals(prefs.getString("mainAppDraw_gridview_textsize"))) {
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Small);
                }
                // Set after setTextAppearance because applying a text appearance also applies the
                // style's text colour, which would replace this black.
                appLabel.setTextColor(Color.parseColor("#000000"));

                return convertView;
            }
        };

        gridViewList.setAdapter(adapter);

        addClickListener();
        gridViewList.requestFocusFromTouch();
        gridViewList.requestFocus();
    }


    // ************************************  ON CLICK LISTENER FOR EACH APP ICON *****************************
    private void addClickListener() {
        // Loads the drawable again by package name rather than using the list's icon, with the
        // same banner-then-icon fallback as loadApps.
        gridViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String appName = apps.get(position).name.toString();
                Drawable icon = null;

                try {
                    if (tileSize.equals("Big")) {
                        icon = getPackageManager().getApplicationBanner(appName);
                    }
                    if (icon == null) {
                        icon = getPackageManager().getApplicationIcon(appName);
                    }
                } catch (PackageManager.NameNotFoundException | NoSuchMethodError e) {
                    try {
                        icon = getPackageManager().getApplicationIcon(appName);
                    } catch (PackageManager.NameNotFoundException | NoSuchMethodError e1) {
                    }
                }

                // No drawable could be loaded, so the tap is ignored.
                if (icon == null) {
                    return;
                }
                // Only a landscape drawable on a big tile is stored as a full banner, with colour
                // 0 and size "banner", skipping the design dialog. Example: a 320x180 banner takes
                // this path; a 192x192 icon, or any drawable on a small tile, goes to the colour
                // dialog.
                if (icon.getIntrinsicWidth() > icon.getIntrinsicHeight() && tileSize.equals("Big")) {
                    // USE A WIDE TILE
                    SetTileImage(0, "banner", appName);
                } else {
                    // USE A SQUARE ICON IN A HORIZONTAL TILE
                    tileConfigBackgroundColor(context, icon, appName);
                }
            }
        });
    }


    // ************************************  GET A BACKGROUND COLOR SUITABLE FOR USE WITH THE SQUARE ICON  *****************************
    public void tileConfigBackgroundColor(Context context, Drawable drawable, String appName) {
        // The drawable is stretched over an 896x448 (2:1) bitmap; the colour helpers sample this
        // bitmap, not the original drawable.
        Bitmap imageSource = Bitmap.createBitmap(896, 448, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageSource);
        drawable.setBounds(0, 0, 896, 448);
        drawable.draw(canvas);

        // Last custom HSVA values saved by the dialog's OK button; they seed the sliders so a new
        // tile starts from the previous custom colour.
        int hueVal = prefs.getInt("PickColorHue");
        int satVal = prefs.getInt("PickColorSaturation");
        int valVal = prefs.getInt("PickColorValue");
        int aVal = prefs.getInt("PickColorAlpha");
        designTile(context, appName, imageSource, hueVal, satVal, valVal, aVal);

    }


    /**
     * The candidate image, dominant colour and "large" size are written to the tile's preferences
     * as soon as the dialog opens, because createSampleImage renders the preview from those
     * preferences. The previous values are kept first so Cancel can put them back.
     */
    public void designTile(final Context context, final String appName, final Bitmap imageSource, int hVal, int sVal, int vVal, int aVal) {
        // The slider state is seeded before the bars are set up, so their initial progress and
        // labels show these values.
        setH(hVal);
        setS(sVal);
        setV(vVal);
        setA(aVal);
        // Kept in a field because saveColor shows and hides rows inside this view.
        createTileFromIconView = LayoutInflater.from(context).inflate(R.layout.create_tile_from_icon, null);
        final Spinner IconSize = createTileFromIconView.findViewById(R.id.spinnerIconSize);
        final Spinner IconColor = createTileFromIconView.findViewById(R.id.spinnerBgColor);
        final TextView hueTxt = createTileFromIconView.findViewById(R.id.hue);
        final TextView satTxt = createTileFromIconView.findViewById(R.id.saturation);
        final TextView valTxt = createTileFromIconView.findViewById(R.id.value);
        final TextView aTxt = createTileFromIconView.findViewById(R.id.alpha);
        final SeekBar hBar = createTileFromIconView.findViewById(R.id.hValue);
        final SeekBar sBar = createTileFromIconView.findViewById(R.id.sValue);
        final SeekBar vBar = createTileFromIconView.findViewById(R.id.vValue);
        final SeekBar aBar = createTileFromIconView.findViewById(R.id.aValue);
        imagePreview = createTileFromIconView.findViewById(R.id.imagePreview);

        // ****************************** SPINNER BOX FOR ICON SIZE **********************************
        ArrayList<String> sizes = new ArrayList<String>();
        sizes.add("Pequeno");
        sizes.add("Médio");
        sizes.add("Grande");
        sizes.add("Extra grande");
        sizes.add("Preencher ladrilho");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sizes);
        IconSize.setAdapter(spinnerArrayAdapter);
        // Position 2 matches the "large" size written to the tile further down, so the spinner and
        // the stored value agree when the dialog opens.
        IconSize.setSelection(spinnerArrayAdapter.getPosition("Grande"));

        ArrayList<String> Iconcols = new ArrayList<String>();
        Iconcols.add("Dominante");
        Iconcols.add("Média");
        Iconcols.add("Personalizado");
        Iconcols.add("Transparente");
        Iconcols.add("Aleatório");
        Iconcols.add("Cinza claro");
        Iconcols.add("Cinza escuro");
        Iconcols.add("Branco");
        Iconcols.add("Preto");
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, Iconcols);
        // No selection is set, so position 0, the dominant colour, is shown; it matches the colour
        // written to the tile below. The order of both lists must match the case numbers in
        // saveSize and saveColor.
        IconColor.setAdapter(spinnerArrayAdapter1);


        IconSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured when the listener is built, after setSelection, so it equals the position
            // on screen. The guard ignores callbacks that report that same position, such as the
            // one a Spinner sends on first layout, and only writes and redraws on a real change.
            int CurrentSelection = IconSize.getSelectedItemPosition();

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (CurrentSelection != position) {
                    saveSize(tileID, position);
                    createSampleImage(tileID, imagePreview);
                }
                CurrentSelection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        IconColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same guard as the size spinner, starting from position 0.
            int CurrentSelection = IconColor.getSelectedItemPosition();

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (CurrentSelection != position) {
                    // saveColor stores the colour before createSampleImage redraws, since the
                    // preview is built from the stored preferences.
                    saveColor(tileID, position, imageSource);
                    createSampleImage(tileID, imagePreview);
                }
                CurrentSelection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Nothing is selected
            }
        });

        // Snapshot taken first; the three writes that follow would otherwise lose the values
        // Cancel restores.
        originalImageOnTile = prefs.getString(tileID + "ImageOnTile");
        originalColor = prefs.getInt(tileID + "AppIconBGcolor");
        originalSize = prefs.getString(tileID + "AppIconSize");
        prefs.putStringInPreferences(appName, tileID + "ImageOnTile");
        // The dominant colour of the 896x448 render becomes the starting background.
        prefs.putIntInPreferences(ImageColour(imageSource), tileID + "AppIconBGcolor");
        prefs.putStringInPreferences("large", tileID + "AppIconSize");
        createSampleImage(tileID, imagePreview);

        // ************************************ HSVA COLOR CREATOR ***********************************************

        hueTxt.setText("Cor " + geth());
        satTxt.setText("Saturação " + gets());
        valTxt.setText("Brilho " + getv());
        aTxt.setText("Opacidade " + geta());

        // Hue spans 0 to 360 degrees, saturation and value 0 to 100 percent, alpha 0 to 255; the
        // percentages are divided by 100 before Color.HSVToColor, which takes 0 to 1.
        hBar.setMax(360);
        hBar.setProgress((int) geth());
        hBar.setKeyProgressIncrement(1);

        sBar.setMax(100);
        sBar.setProgress((int) gets());
        sBar.setKeyProgressIncrement(1);

        vBar.setMax(100);
        vBar.setProgress((int) getv());
        vBar.setKeyProgressIncrement(1);

        aBar.setMax(255);
        aBar.setProgress((int) geta());
        aBar.setKeyProgressIncrement(1);

        // Listeners are attached after the initial setProgress calls, so seeding the bars does not
        // repaint the preview. Each bar changes only the in-memory value and the preview's
        // background; nothing is stored until OK. Example: h=200, s=50, v=80, a=255 passes {200,
        // 0.5, 0.8} with alpha 255.
        hBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setH(progress); //update Value
                hueTxt.setText("Cor " + geth());
                imagePreview.setBackgroundColor(Color.HSVToColor((int) geta(), new float[]{geth(), gets() / 100, getv() / 100}));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setS(progress); //update Value
                satTxt.setText("Saturação " + gets());
                imagePreview.setBackgroundColor(Color.HSVToColor((int) geta(), new float[]{geth(), gets() / 100, getv() / 100}));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setV(progress); //update Value
                valTxt.setText("Brilho " + getv());
                imagePreview.setBackgroundColor(Color.HSVToColor((int) geta(), new float[]{geth(), gets() / 100, getv() / 100}));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        aBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setA(progress); //update Value
                aTxt.setText("Opacidade " + geta());
                imagePreview.setBackgroundColor(Color.HSVToColor((int) geta(), new float[]{geth(), gets() / 100, getv() / 100}));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // ************************************ CREATE THE DIALOG BOX FRAME *****************************************
        final Dialog customDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        customDialog.setContentView(createTileFromIconView);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back and outside taps do not close it; only OK or Cancel end the
        // dialog, and both finish the activity.
        customDialog.setCancelable(false);

        Button ok_button = customDialog.findViewById(R.id.OK);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 2 is the custom colour: only then is the slider colour written to the
                // tile and saved as the pick that tileConfigBackgroundColor reads next time. Other
                // positions were already stored by saveColor.
                if (IconColor.getSelectedItemPosition() == 2) {
                    prefs.putIntInPreferences(Color.HSVToColor((int) geta(), new float[]{geth(), gets() / 100, getv() / 100}), tileID + "AppIconBGcolor");
                    prefs.putIntInPreferences((int) geth(), "PickColorHue");
                    prefs.putIntInPreferences((int) gets(), "PickColorSaturation");
                    prefs.putIntInPreferences((int) getv(), "PickColorValue");
                    prefs.putIntInPreferences((int) geta(), "PickColorAlpha");
                }

                // The name is removed from this tile's app list before it is added.
                prefs.removeFavouriteItem(appName, tileID + "AppList");
                prefs.addFavouriteItem(appName, tileID + "AppList");

                // ******************  RETURN THE CHANGED TILE ID TO THE CALLER ***************
                Intent returnIntent = getIntent();
                // The tile number goes back under "TileID", a different key from the incoming
                // "tileID".
                returnIntent.putExtra("TileID", "" + tileID);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                customDialog.dismiss();
            }
        });

        Button cancel_button = customDialog.findViewById(R.id.CANCEL);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the snapshot from when the dialog opened, undoing the image, colour and
                // size written while it was open; the saved custom HSVA values are untouched and
                // the result is still RESULT_OK with the tile number.
                prefs.putStringInPreferences(originalImageOnTile, tileID + "ImageOnTile");
                prefs.putIntInPreferences(originalColor, tileID + "AppIconBGcolor");
                prefs.putStringInPreferences(originalSize, tileID + "AppIconSize");

                // ******************  RETURN THE CHANGED TILE ID TO THE CALLER ***************
                Intent returnIntent = getIntent();
                returnIntent.putExtra("TileID", "" + tileID);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }


    // ****************************************** SET ICON SIZE PREFERENCE ******************************
    public void saveSize(int tileID, int selection) {
        // Maps the size spinner position to the stored size keyword, e.g. 3 becomes "extralarge";
        // positions outside 0 to 4 write nothing.
        switch (selection) {
            case 0:
                prefs.putStringInPreferences("small", tileID + "AppIconSize");
                break;
            case 1:
                prefs.putStringInPreferences("medium", tileID + "AppIconSize");
                break;
            case 2:
                prefs.putStringInPreferences("large", tileID + "AppIconSize");
                break;
            case 3:
                prefs.putStringInPreferences("extralarge", tileID + "AppIconSize");
                break;
            case 4:
                prefs.putStringInPreferences("filltile", tileID + "AppIconSize");
                break;
        }
    }


    // ****************************************** SET ICON BACKGROUND COLOR PREFERENCE ******************************
    public void saveColor(int tileID, int selection, Bitmap bitmap) {
        // Both optional rows are hidden first, and only the custom or random case shows its own
        // row again, so switching away from either hides it.
        createTileFromIconView.findViewById(R.id.hsva_bars).setVisibility(View.GONE);
        createTileFromIconView.findViewById(R.id.refreshRandom).setVisibility(View.GONE);
        switch (selection) {
            case 0:
                prefs.putIntInPreferences(ImageColour(bitmap), tileID + "AppIconBGcolor");
                break;
            case 1:
                prefs.putIntInPreferences(averageColor(bitmap), tileID + "AppIconBGcolor");
                break;
            case 2:
                createTileFromIconView.findViewById(R.id.hsva_bars).setVisibility(View.VISIBLE);
                // The stored colour stays 0 while the custom colour is chosen; the slider colour
                // shows as the preview's background and is only stored on OK.
                prefs.putIntInPreferences(0, tileID + "AppIconBGcolor");
                imagePreview.setBackgroundColor(Color.HSVToColor((int) geta(), new float[]{geth(), gets() / 100, getv() / 100}));
                break;
            case 3:
                // 0 equals Color.TRANSPARENT.
                prefs.putIntInPreferences(0, tileID + "AppIconBGcolor");
                break;
            case 4:
                Random rand = new Random();
                // Alpha 255 makes it opaque, and nextInt(256) draws each channel from 0 to 255.
                prefs.putIntInPreferences(Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256)), tileID + "AppIconBGcolor");
                createTileFromIconView.findViewById(R.id.refreshRandom).setVisibility(View.VISIBLE);
                break;
            case 5:
                prefs.putIntInPreferences(Color.GRAY, tileID + "AppIconBGcolor");
                break;
            case 6:
                prefs.putIntInPreferences(Color.parseColor("#2D2D2D"), tileID + "AppIconBGcolor");
                break;
            case 7:
                prefs.putIntInPreferences(Color.WHITE, tileID + "AppIconBGcolor");
                break;
            case 8:
                prefs.putIntInPreferences(Color.BLACK, tileID + "AppIconBGcolor");
                break;
        }
    }

    // ****************************************** H, S, V, A COLOR VALUES ******************************
    float hColorValue;

    public void setH(int h) {
        hColorValue = h;
    }

    public float geth() {
        return hColorValue;
    }

    float sColorValue;

    public void setS(int s) {
        sColorValue = s;
    }

    public float gets() {
        return sColorValue;
    }

    float vColorValue;

    public void setV(int v) {
        vColorValue = v;
    }

    public float getv() {
        return vColorValue;
    }

    float aColorValue;

    public void setA(int a) {
        aColorValue = a;
    }

    public float geta() {
        return aColorValue;
    }

    /**
     * Public with a single View parameter, the shape a layout onClick attribute calls; it stores a
     * new opaque random colour for the tile and redraws the preview.
     */
    public void refreshButton_randomColor(View view) {
        Random rand = new Random();
        prefs.putIntInPreferences(Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256)), tileID + "AppIconBGcolor");
        createSampleImage(tileID, imagePreview);
    }

    /**
     * ReturnTileButtonStates builds the drawable from only the tile number and context, so
     * whatever is in the tile's preferences at call time is what appears.
     */
    public void createSampleImage(int tileID, ImageView imagePreview) {
        Drawable icon = ReturnTileButtonStates.loadAppIcons(tileID, getApplicationContext());
        imagePreview.setImageDrawable(icon);

    }

    // ****************************************** WRITE TILE TO PREFERENCES ******************************
    public void SetTileImage(int color, String size, String appName) {
        prefs.putStringInPreferences(appName, tileID + "ImageOnTile");
        prefs.putIntInPreferences(color, tileID + "AppIconBGcolor");
        prefs.putStringInPreferences(size, tileID + "AppIconSize");
        prefs.addFavouriteItem(appName, tileID + "AppList");

        Intent returnIntent = getIntent();
        returnIntent.putExtra("TileID", "" + tileID);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    // ********************************  ICON COLOR METHODS ********************************************

    public static int averageColor(Bitmap image) {
        return ConvolutionMatrix.averageColor(image);
    }

    public static int ImageColour(Bitmap image) {
        return ConvolutionMatrix.getDominantColor(image);
    }

    /**
     * Read from preferences in onCreate and compared with "Big" in loadApps and the click handler.
     */
    public String tileSize;
    /**
     * Inflated by designTile; saveColor uses it, so saveColor must not run before the dialog is
     * built.
     */
    private View createTileFromIconView;

    /**
     * Closes without calling setResult, so unless a result was set earlier the caller gets
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
