/*
 * Lets the user choose which installed launcher apps belong to a named favourites list in
 * SharedPreference; the list name comes from the AppList intent extra. onCreate makes sure the
 * list exists and takes a snapshot of it, then loadAppsInThread gathers apps off the main thread.
 * loadListView then shows them in a grid, green when in the list and red otherwise. Each click
 * toggles an app in the stored list and re-reads the snapshot; a final Feito tile closes the
 * screen. Apps in the HiddenAppsList favourites list never appear in the grid.
 */
package app.tv.com.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.AppDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddRemoveAppsActivity extends Activity {

    /**
     * Name of the favourites list whose packages are left out of the grid.
     */
    private String ListName = "HiddenAppsList";
    public String ListNameWorkingOn;
    Activity context = this;

    public SharedPreference prefs;
    /**
     * Snapshot of the working list, re-read after each toggle so row colours and click decisions
     * follow the stored state.
     */
    public String[] AppsAlreadyInList;
    private GridView gridViewList;
    /**
     * Filled by loadApps on the worker thread and read by the adapter only after loadListView has
     * run on the main thread.
     */
    public List<AppDetail> apps;
    private PackageManager manager;
    private String appPackageName1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_add_remove_apps);

            prefs = new SharedPreference(getApplicationContext());

            Button drawerBanner = findViewById(R.id.drawerBannerColour);

            drawerBanner.setText("Adicionar/Remover Aplicativos");

            ListNameWorkingOn = getIntent().getStringExtra("AppList");

            // Creates the list with an empty item when it does not exist yet, so the snapshot
            // below is read from an existing list.
            if (prefs.getFavouriteList(ListNameWorkingOn) == null) {

                prefs.addFavouriteItem("", ListNameWorkingOn);
            }

            AppsAlreadyInList = prefs.getFavouriteList(ListNameWorkingOn);

            loadAppsInThread();

        } catch (Exception error) {

            // Any failure during setup shows a message and closes the screen instead of leaving it
            // half built.
            Toast.makeText(getApplicationContext(), "Alguma coisa deu errado. Por favor tente outra vez.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    public void loadAppsInThread() {

        // Created on the thread that calls this method, the main thread from onCreate, so work
        // posted to it runs there.
        Handler handler = new Handler();

        Thread thread = new Thread(() -> {

            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            // Views may only be touched on the main thread, so the progress bar change is posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> findViewById(R.id.progressBar1).setVisibility(View.VISIBLE));

            loadApps();

            // Runs after loadApps has filled apps, because the worker posts here only once loading
            // returns.
            handler.post(() -> {

                // UI code goes here

                new Handler(Looper.getMainLooper()).post(() -> findViewById(R.id.progressBar1).setVisibility(View.GONE));
                loadListView();
            });
        });

        thread.start();
    }

    public void loadApps() {

        // Read once per load; apps hidden later appear until the next load.
        String[] hiddenAppsList = prefs.getFavouriteList(ListName);

        manager = getPackageManager();
        apps = new ArrayList<>();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Both ordinary launcher activities and TV leanback launcher activities are queried, so an
        // app with either kind of entry is offered.
        List<ResolveInfo> nonTvApps = manager.queryIntentActivities(intent, 0);

        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> tvApps = manager.queryIntentActivities(intent, 0);

        String homeScreenPackageName = nonTvApps.isEmpty() ? null : nonTvApps.get(0).resolvePackageName;

        Set<ResolveInfo> allApps = new HashSet<>();
        allApps.addAll(nonTvApps);
        allApps.addAll(tvApps);
        Set<String> dupApps = new HashSet<>();

        // dupApps keeps one tile per package. For example, an app with both a launcher and a
        // leanback entry appears once, taken from whichever of its entries the set yields first.
        for (ResolveInfo ri : allApps) { // Set does not allow values twice, so a duplicate will not be added

            AppDetail app = new AppDetail();
            app.label = ri.loadLabel(manager);
            app.name = ri.activityInfo.packageName;
            app.icon = ri.activityInfo.loadIcon(manager);

            // A null hidden list means nothing is hidden.
            if (hiddenAppsList == null || !(Arrays.asList(hiddenAppsList).contains(app.name.toString()))) {

                if (!dupApps.contains(ri.activityInfo.packageName)) {

                    dupApps.add(ri.activityInfo.packageName);
                    apps.add(app);
                }
            }
        }

        // Sorting uses AppDetail's natural ordering and happens before the Feito tile is appended,
        // so that tile is always last.
        Collections.sort(apps); //Sort the list

        //add finish App button
        AppDetail app = new AppDetail();
        app.label = "Feito";
        // The own package name plus Feito is the marker the click listener compares to decide to
        // finish.
        app.name = this.getPackageName() + "Feito";
        app.icon = this.getResources().getDrawable(R.drawable.savelayout);
        apps.add(app);
    }

    public void loadListView() {

        gridViewList = findViewById(R.id.icon_selector);

        ArrayAdapter<AppDetail> adapter = new ArrayAdapter<AppDetail>(this, R.layout.gridviewitem3columns_icon_textrightoficon, apps) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Recycled rows are reused; only a missing row is inflated.
                if (convertView == null) {

                    convertView = getLayoutInflater().inflate(R.layout.gridviewitem3columns_icon_textrightoficon, null);
                }

                ImageView appIcon = convertView.findViewById(R.id.item_app_icon);
                appIcon.setImageDrawable(apps.get(position).icon);

                TextView appLabel = convertView.findViewById(R.id.item_app_label);
                appLabel.setText(apps.get(position).label);

                TextView appName = convertView.findViewById(R.id.item_app_name);
                appName.setText(apps.get(position).name);

                // The colour is set on every bind so a recycled row never keeps the previous app's
                // colour.
                if (Arrays.asList(AppsAlreadyInList).contains(apps.get(position).name)) {

                    convertView.setBackgroundColor(Color.parseColor("#BF90EE90")); //green
                } else convertView.setBackgroundColor(Color.parseColor("#BFFF7F7F")); //red

                // A missing setting counts as Large. Medium or Small pick their own size, and any
                // other value leaves the layout's default appearance.
                if (prefs.getString("mainAppDraw_gridview_textsize") == null || prefs.getString("mainAppDraw_gridview_textsize").equals("Large")) {
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Large);
                }

                if ("Medium".equals(prefs.getString("mainAppDraw_gridview_textsize"))) {
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }

                if ("Small".equals(prefs.getString("mainAppDraw_gridview_textsize"))) {
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Small);
                }

                // Applied after the appearance because setTextAppearance also sets a text colour,
                // which would otherwise replace black.
                appLabel.setTextColor(Color.parseColor("#000000"));


                return convertView;
            }
        };

        gridViewList.setAdapter(adapter);
        addClickListener();
        gridViewList.requestFocusFromTouch();
        // Gives the grid focus so key navigation starts on it at once.
        gridViewList.requestFocus();
    }

    private void addClickListener() {

        gridViewList.setOnItemClickListener((parent, view, position, id) -> {

            String appPackageName = (apps.get(position).name.toString());

            if (appPackageName.equals(getPackageName() + "Feito")) {

                finish();

            } else if (Arrays.asList(AppsAlreadyInList).contains(appPackageName)) {

                // Removing an app already in the list turns its row red and re-reads the snapshot,
                // so the next click on it adds it back.
                prefs.removeFavouriteItem(appPackageName, ListNameWorkingOn);
                view.setBackgroundColor(Color.parseColor("#BFFF7F7F"));
                AppsAlreadyInList = prefs.getFavouriteList(ListNameWorkingOn);

            } else {

                // Any stored entry for the package is removed before adding, then the row turns
                // green and the snapshot is re-read.
                prefs.removeFavouriteItem(appPackageName, ListNameWorkingOn);
                prefs.addFavouriteItem(appPackageName, ListNameWorkingOn);
                view.setBackgroundColor(Color.parseColor("#BF90EE90"));
                AppsAlreadyInList = prefs.getFavouriteList(ListNameWorkingOn);
            }
        });
    }

    /**
     * Reports whether the package is installed; when it is not, it also restarts this activity
     * with its current intent before returning false.
     */
    private boolean isPackageInstalled(String packagename) {

        try {

            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {

            startActivity(getIntent());
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        // Back only closes the screen; every toggle was already written to the preferences when
        // clicked.
        finish();
    }

    public List<String> returnListOfTilesPlusInfoForAppList(int appsList) {

        List<String> listToLoad = new ArrayList<>();

        return listToLoad;
    }

    /**
     * Upper-cases only the first character, so "hello" becomes "Hello". An empty string throws
     * StringIndexOutOfBoundsException at substring(0, 1).
     */
    static String capitalise1stChar(String str) {
        return str.substring(0, 1).toUpperCase() +
                str.substring(1);
    }
}
