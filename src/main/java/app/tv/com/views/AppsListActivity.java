/*
 * Shows every launchable app (standard and TV launcher entries) in a grid, minus those on a stored
 * hidden list. loadAppsInThread builds the apps list off the main thread with loadApps, then
 * loadListView binds it to the grid and attaches the listeners. Tapping a tile launches that app;
 * tapping this app's own tile returns RESULT_OK to the caller. Long-pressing any other tile opens
 * DialogSegurity, and only a positive result from it opens a menu to show app details, hide the
 * app, or clear the hidden list. Hiding and clearing call recreate(), so the whole load runs again
 * with the new list.
 */
package app.tv.com.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.dialogo.DialogSegurity;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.AppDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppsListActivity extends Activity {

    /**
     * Assigned only in loadListView, so the click helpers must run after it.
     */
    private GridView gridViewList;
    public PackageManager manager;
    /**
     * Filled on the worker thread by loadApps and read on the main thread by the adapter and
     * listeners; positions in the grid index straight into this list.
     */
    public List<AppDetail> apps;
    public SharedPreference prefs;
    /**
     * Preference key for the set of hidden package names, shared by loadApps, the hide action and
     * the clear action.
     */
    private String ListName = "HiddenAppsList";
    public String appPackageName1 = "";
    /**
     * Activity reference used where an inner class or lambda needs a Context; isPackageInstalled
     * also uses it to reach the PackageManager.
     */
    Activity context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // If inflating the layout, reading prefs or starting the load throws, the user gets a
        // short toast and the activity closes instead of showing a half-built screen.
        try {
            setContentView(R.layout.activity_apps_list);

            prefs = new SharedPreference(getApplicationContext());
            final Button textBanner = findViewById(R.id.drawerBannerColour);
            textBanner.setText("Aplicativos");

            loadAppsInThread();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), "Alguma coisa deu errado. Por favor tente outra vez.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    //////////////LOAD APPS LIST REALTED STUFF////////////////////////////////
    public void loadAppsInThread() {
        Thread thread;

        final Handler handler = new Handler();

        thread = new Thread(() -> {
            // Raises only this worker's priority so the package scan finishes sooner.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            try {
                runOnUiThread(() -> findViewById(R.id.progressBar1).setVisibility(View.VISIBLE));
            } catch (Exception ignored) {
            }

            // Runs on the worker thread and replaces the apps field with a fresh list before the
            // post below reads it.
            loadApps();

            // Posting to the main-thread Handler puts the view work on the UI thread, because
            // touching views from the worker is not allowed.
            handler.post(() -> {
                try {
                    runOnUiThread(() -> findViewById(R.id.progressBar1).setVisibility(View.GONE));
                } catch (Exception ignored) {
                }

                loadListView();
            });

        });
        thread.start();
    }

    /**
     * Merges the results of two launcher queries, drops hidden packages and repeated packages,
     * sorts the rest, and adds a placeholder when nothing remains. A null hidden list means
     * nothing is hidden.
     */
    public void loadApps(){
        String[] applicationsHiddenList = prefs.getFavouriteList(ListName);
        manager = getPackageManager();
        apps = new ArrayList<>();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> launchablesWithLauncherIntent = manager.queryIntentActivities(i, 0);

        Intent j = new Intent(Intent.ACTION_MAIN, null);
        j.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> launchablesWithLeanbackIntent = manager.queryIntentActivities(j, 0);

        String marketPackageName = launchablesWithLauncherIntent.isEmpty() ? null : launchablesWithLauncherIntent.get(0).resolvePackageName;

        // ResolveInfo has no value-based equality, so this set does not merge equal entries;
        // per-package de-duplication is done by the processed set below.
        Set<ResolveInfo> launchables = new HashSet<>();

        launchables.addAll(launchablesWithLauncherIntent);
        launchables.addAll(launchablesWithLeanbackIntent);

        Set<String> processed = new HashSet<>();

        for(ResolveInfo info : launchables) {
            AppDetail app = new AppDetail();

            // This app's own entry gets a fixed label instead of its manifest label.
            if (info.activityInfo.packageName.equals(getPackageName())) {
                app.label = "Principais configurações da SetTvBox";
            } else {
                app.label = info.loadLabel(manager);
            }

            app.name = info.activityInfo.packageName;
            app.icon = info.activityInfo.loadIcon(manager);

            // An app with both a launcher and a TV-launcher activity gets one tile: the first of
            // its entries seen in HashSet order is kept and the others are skipped, so which
            // activity's label and icon win is not fixed.
            if ((applicationsHiddenList == null || !Arrays.asList(applicationsHiddenList).contains(app.name.toString())) && (!processed.contains(info.activityInfo.packageName))) {
                processed.add(info.activityInfo.packageName);
                apps.add(app);
            }
        }
        // Orders tiles by AppDetail's own comparison.
        Collections.sort(apps);

        // Keeps the grid from being empty. Tapping this tile finds no installed package by that
        // name, so isPackageInstalled recreates the screen and the tap does nothing else.
        if (apps.isEmpty()){
            AppDetail notApp = new AppDetail();
            notApp.label = "Bloco Vazio";
            notApp.name = "Bloco Vazio";
            notApp.icon = getResources().getDrawable(R.drawable.app_icon);
            apps.add(notApp);
        }

    }

    public void loadListView() {
        gridViewList = findViewById(R.id.icon_selector);

        ArrayAdapter<AppDetail> adapter = new ArrayAdapter<AppDetail>(this, R.layout.gridviewitem3columns_textbelowicon, apps) {

            // Reuses a recycled view when the grid passes one in and only inflates when
            // convertView is null.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.gridviewitem3columns_textbelowicon, null);
                }

                ImageView appIcon = convertView.findViewById(R.id.item_app_icon);
                appIcon.setImageDrawable(apps.get(position).icon);

                TextView appLabel = convertView.findViewById(R.id.item_app_label);
                appLabel.setText(apps.get(position).label);

                TextView appName = convertView.findViewById(R.id.item_app_name);
                appName.setText(apps.get(position).name);

                // The text-size preference selects Large, Medium or Small; any other or missing
                // value leaves the layout's default size.
                if ("Large".equals(prefs.getString("mainAppDraw_gridview_textsize"))){
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Large);
                }

                if ("Medium".equals(prefs.getString("mainAppDraw_gridview_textsize"))){
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }

                if ("Small".equals(prefs.getString("mainAppDraw_gridview_textsize"))){
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Small);
                }
                // setTextAppearance can also change the text colour, so black is applied after it
                // to keep the label colour fixed.
                appLabel.setTextColor(Color.parseColor("#000000"));
                return convertView;
            }

        };


        // An unset preference reads as 0, which falls back to three columns.
        int columns = prefs.getInt("NumberofAppDrawerColumns");

        if (columns == 0) {
            columns = 3;
        }

        gridViewList.setNumColumns(columns);

        gridViewList.setAdapter(adapter);

        addClickListener();
        setOnLongClickListener();

        // Focus is requested so a remote or D-pad can move through the grid straight away.
        gridViewList.requestFocusFromTouch();
        gridViewList.requestFocus();
    }


    private void addClickListener() {
        gridViewList.setOnItemClickListener((parent, view, position, id) -> {
            // The package name comes from the tile at the clicked position, so it depends on the
            // apps list still matching the adapter.
            String packageName = apps.get(position).name.toString();
            //check if the requested package is installed
            if (!isPackageInstalled(packageName)) {
                return;
            }

            // Tapping this app's own tile does not relaunch it; the activity returns RESULT_OK
            // with its starting intent and closes.
            if (packageName.equals(getPackageName())) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                return;
            }
            Intent launch_the_app = manager.getLaunchIntentForPackage(packageName);

            // TV-only apps expose only a leanback launch activity, so the normal launch intent can
            // be null for them.
            if (launch_the_app == null){
                launch_the_app = manager.getLeanbackLaunchIntentForPackage(packageName);
            }
            startActivity(launch_the_app);
        });

    }

    private void setOnLongClickListener() {

        // Returning true in every path consumes the long press, so the item click listener is not
        // fired as well.
        gridViewList.setOnItemLongClickListener((parent, view, position, id) -> {
            String appPackageName = apps.get(position).name.toString();

            // This app's own tile has no options menu.
            if (appPackageName.equals(getPackageName())){
                return true;
            }

            DialogSegurity dialogSegurity = new DialogSegurity(AppsListActivity.this);
            dialogSegurity.setOnChanged(changed -> {
                // The options menu is built only when the DialogSegurity callback reports true;
                // any other result closes nothing and opens nothing.
                if (changed){
                    String appName = apps.get(position).label.toString();
                    final LayoutInflater li = LayoutInflater.from(AppsListActivity.this);
                    View optionsMenu = li.inflate(R.layout.dialog_menu_list, null);

                    final Dialog dialog = new Dialog(AppsListActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    dialog.setContentView(optionsMenu);
                    // A transparent window background lets the menu layout's own drawables define
                    // the dialog's look.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    final Button information = dialog.findViewById(R.id.item2);
                    information.setText("Informações do aplicativo");
                    information.setVisibility(View.VISIBLE);
                    information.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.app_info), null, null, null);

                    information.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //check if the requested package is installed
                            if (isPackageInstalled(appPackageName)) {
                                try {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + appPackageName));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    final Button hideApp = dialog.findViewById(R.id.item3);
                    hideApp.setText("Ocultar aplicativo");
                    hideApp.setVisibility(View.VISIBLE);
                    hideApp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);

                    hideApp.setOnClickListener(v -> {
                        //check if the requested package is installed
                        if (isPackageInstalled(appPackageName)) {
                            try {
                                // Removing before adding keeps one entry for the package even if
                                // it was already hidden; recreate then reloads the grid without
                                // it.
                                prefs.removeFavouriteItem(appPackageName, ListName);
                                prefs.addFavouriteItem(appPackageName, ListName);
                                recreate();
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                        dialog.dismiss();
                    });

                    final Button clearHiddenApps = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
                    clearHiddenApps.setText("Reexibir todos os aplicativos");
                    clearHiddenApps.setVisibility(View.VISIBLE);
                    clearHiddenApps.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unhide), null, null, null);

                    clearHiddenApps.setOnClickListener(v -> {
                        // Empties the hidden list and rebuilds the screen, so every launchable app
                        // shows again.
                        prefs.clearList(ListName);
                        recreate();
                        dialog.dismiss();
                    });

                    dialog.show();
                }
            });

            dialogSegurity.show();
            return true;
        });
    }

    public void onLongClick(View v, String appPackageName, String appNameLabel) {

        try {
            // Stores the package in a field and builds label and package lists from
            // returnListOfTilesPlusInfoForAppList with an extra settings entry appended; any
            // exception is only printed.
            appPackageName1 = appPackageName;
            List<String> newPackageListAndInfo = returnListOfTilesPlusInfoForAppList(1);

            newPackageListAndInfo.add("Configurações (em inicialização rápida) / SettingsList");

            List<String> newLabelListAndInfo = returnListOfTilesPlusInfoForAppList(2);

            newLabelListAndInfo.add("Configurações (em inicialização rápida)");

            System.out.println(newPackageListAndInfo.get(0));
            System.out.println(newPackageListAndInfo.get(1));
            System.out.println(newLabelListAndInfo.get(0));
            System.out.println(newLabelListAndInfo.get(1));

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, newLabelListAndInfo);


        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Returns the installed app's label, or a name built from the preference stored under
     * removeThis when the package is not found. Example: a stored value
     * "weather_buttonstate_large" becomes "W" + "eather_buttonstate" then "eather_" then "eather
     * ", giving "Weather ".
     */
    public String getAppLabel(String removeThis, String tilePackage) {

        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo(tilePackage, 0);
            return (String) (applicationInfo != null ? manager.getApplicationLabel(applicationInfo) : "Unknown");
        } catch (final PackageManager.NameNotFoundException e) {
            // fall back to a readable name built from the stored preference value
            return prefs.getString(removeThis).substring(0, 1).toUpperCase()
                    + prefs.getString(removeThis).substring(1).replace("_large", "").replace("buttonstate", "").replace("_", " ");
        }
    }

    /**
     * Returns false for a package that cannot be found and also recreates the activity, which
     * reloads the grid so stale tiles disappear.
     */
    public boolean isPackageInstalled(String packageName) {
        boolean found = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
            recreate();
        }
        return found;
    }

    /**
     * Same check as above, but a missing package is removed from the named preference list instead
     * of recreating the screen.
     */
    private boolean isPackageInstalled(String packageName, String listName) {
        boolean found = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
            prefs.removeFavouriteItem(packageName, listName);
        }
        return found;
    }

    /**
     * Returns a new empty list whatever the argument is.
     */
    public List<String> returnListOfTilesPlusInfoForAppList(int label_Or_package) {
        List<String> listToLoad = new ArrayList<>();

        return listToLoad;
    }


    /**
     * word must be non-empty. Example: "clock" gives "Clock".
     */
    static String capitalise1stChar(String word) {
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }


    @Override
    public void onBackPressed() {
        // Closes without setting a result, unlike tapping this app's own tile.
        finish();
    }
}
