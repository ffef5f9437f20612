/*
 * Shows one saved favourites list, named by the "AppList" intent extra, as a grid of installed
 * apps and launches the one tapped. loadApps reads the package names from SharedPreference, drops
 * and unsaves packages that are no longer installed, sorts the rest and substitutes a single
 * "Empty Tile" placeholder when none remain. loadListView then builds the adapter, picks the
 * column count and attaches both click handlers. A long press opens a menu for app info or
 * removal. Removing an app, or finding a package gone at launch, restarts the activity with its
 * own intent so the list reloads. Back and hideTileDraw return RESULT_OK only while the
 * "UserHasOpenedEditLayout" preference is 0.
 */
package app.tv.com.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.Collections;
import java.util.List;

public class TileDrawerListActivity extends Activity {

    public List<AppDetail> apps;
    public PackageManager manager;
    private GridView gridViewList;
    public SharedPreference prefs;
    /**
     * ListName is the name of the favourites list in preferences; it is passed to every read, add
     * and remove call.
     */
    public String ListName;
    /**
     * Holds the package of the last long-pressed tile, so the dialog buttons know which app they
     * act on.
     */
    public String appPackageName1 = "";

    Activity context = this;
    private String label = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_tile_drawer_list);
            prefs = new SharedPreference(getApplicationContext());

            ListName = getIntent().getStringExtra("AppList");
            // Any exception during setup, including one from loadApps, shows a toast and closes
            // the activity.
            loadApps();
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "Alguma coisa deu errado. Por favor tente outra vez.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void loadApps() {
        // A missing list is created by saving an empty item, so a new list reads back with "" at
        // index 0 and the loading loop is skipped.
        if (prefs.getFavouriteList(ListName) == null)
        {
            prefs.addFavouriteItem("", ListName);
        }
        String[] savedApps = prefs.getFavouriteList(ListName);

        manager = getPackageManager();
        apps = new ArrayList<>();
        AppDetail app;

        if(!savedApps[0].equals(""))
        {
            for (String item : savedApps)
            {
                // isPackageInstalled also deletes an uninstalled package from the saved list, so a
                // stale entry is dropped from storage on the first load that misses it.
                if(isPackageInstalled(item, ListName))
                {
                    try
                    {
                        app = new AppDetail();
                        ApplicationInfo ai;
                        // If the package disappears between the check and this lookup,
                        // NameNotFoundException just skips that entry.
                        ai = manager.getApplicationInfo(item, PackageManager.GET_META_DATA);
                        String name = (String)manager.getApplicationLabel(ai);

                        app.label = name;
                        app.name = item;
                        app.icon = manager.getApplicationIcon(item);
                        apps.add(app);
                    }
                    catch (PackageManager.NameNotFoundException e)  {}
                }
            }
        }
        // Sorting relies on AppDetail's own compareTo, since Collections.sort needs Comparable
        // elements.
        Collections.sort(apps);

        if (apps.isEmpty()) {
            // The placeholder keeps the grid from being empty; both click handlers test for its
            // name "Empty Tile" so that it can't be launched or edited.
            AppDetail emptyTile = new AppDetail();
            emptyTile.label = "Empty Tile";
            emptyTile.name = "Empty Tile";
            emptyTile.icon = getResources().getDrawable(R.drawable.app_icon);
            apps.add(emptyTile);
        }

        loadListView();
    }

    private void loadListView() {
        gridViewList = findViewById(R.id.apps_list);

        ArrayAdapter<AppDetail> adapter = new ArrayAdapter<AppDetail>(this, R.layout.gridviewitem_dynamic_columns, apps) {
            // Reuses convertView when the grid supplies one and fills the icon, label and name
            // from apps at that position.
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.gridviewitem_dynamic_columns, null);
                }

                ImageView appIcon = convertView.findViewById(R.id.item_app_icon);
                appIcon.setImageDrawable(apps.get(position).icon);

                TextView appLabel = convertView.findViewById(R.id.item_app_label);
                appLabel.setText(apps.get(position).label);

                TextView appName = convertView.findViewById(R.id.item_app_name);
                appName.setText(apps.get(position).name);


                    //"Large" ou sem valor: texto de tamanho médio
                if(  prefs.getString("dynamic_gridview_textsize") == null || "Large".equals(prefs.getString("dynamic_gridview_textsize")))
                {
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }

                if(  "Medium".equals(prefs.getString("dynamic_gridview_textsize")))
                {                                                           ;
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }

                if(  "Small".equals(prefs.getString("dynamic_gridview_textsize")))
                {                                                           ;
                    appLabel.setTextAppearance(context, android.R.style.TextAppearance_Small);
                }

                //hide the label and drop the icon padding
                if(  "No text".equals(prefs.getString("dynamic_gridview_textsize")))
                {

                   appLabel.setVisibility(View.GONE);
                    appIcon.setPadding(0,0,0,0);
                }

                convertView.setBackgroundColor(Color.parseColor( "#DFFFFFFF"));
                appLabel.setTextColor(Color.parseColor( "#000000"));
                appLabel.setShadowLayer(1,-2,2, Color.parseColor("#FFFFFF"));

                return convertView;
            }
        };

        // Column counts by tile number: 1 gives 1, 2 gives 2, 3 gives 3, 4 gives 2 so the tiles
        // form a 2x2 square, and 5 or more give 3.
        if (apps.size() == 1)
        {
            gridViewList.setNumColumns(1);
        }
        if (apps.size() == 2)
        {
            gridViewList.setNumColumns(2);
        }
        if (apps.size() == 3)
        {
            gridViewList.setNumColumns(3);
        }
        if (apps.size() == 4)
        {
            gridViewList.setNumColumns(2);
        }
        if (apps.size() >= 5)
        {
            gridViewList.setNumColumns(3);
        }

        gridViewList.setAdapter(adapter);

        addClickListener();
        setOnLongClickListener();
    }

    private void addClickListener() {
        gridViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String packageName = apps.get(position).name.toString();
                if (packageName != "Empty Tile") {
                    // When the package is gone, this check restarts the activity so the list
                    // reloads without it, and nothing is launched.
                    if (isPackageInstalledBeforeLaunch(packageName)) {
                        // The regular launcher intent is tried first, then the leanback one for
                        // apps that only declare a TV entry.
                        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
                        if (launchIntent == null) {
                            launchIntent = manager.getLeanbackLaunchIntentForPackage(packageName);
                        }

                        // An app with neither entry cannot be started, and the drawer stays open.
                        if (launchIntent != null) {
                            startActivity(launchIntent);
                            // The drawer closes once the app has been started.
                            finish();
                        }
                    }
                }
            }
        });
    }

    private void setOnLongClickListener()
    {
        gridViewList.setOnItemLongClickListener((parent, view, position, id) ->
        {
                if(apps.get(position).name.toString() != "Empty Tile")
                {
                    onClick(view, apps.get(position).name.toString(), apps.get(position).label.toString());
                }

            // Returning true consumes the long press, so the normal item click does not fire as
            // well.
            return true;
        });
    }

    /**
     * Builds a dialog from dialog_menu_list with two buttons, both acting on appPackageName1.
     */
    public void onClick(final View v, String packageName, String appLabel)
    {
        appPackageName1 = packageName;

        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button btnItem1 = dialog.findViewById(R.id.item1);
        btnItem1.setText("App info");
        btnItem1.setVisibility(View.VISIBLE);
        btnItem1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.app_info), null, null, null );
        btnItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try
            {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system details page for the package; when no activity handles that,
                // the general applications settings page opens instead.
                intent.setData(Uri.parse("package:" + appPackageName1));
                startActivity(intent);

            }catch(ActivityNotFoundException e){
                //open the generic Apps page:
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                startActivity(intent);

            }
                dialog.dismiss();
            }
        });

        Button btnItem6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btnItem6.setText("Remove app from tile");
        btnItem6.setVisibility(View.VISIBLE);
        btnItem6.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.remove_tile), null, null, null );
        btnItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished and restarted with its own intent, so loadApps reads
                // the shortened list again.
                prefs.removeFavouriteItem(appPackageName1, ListName);
                finish();
                startActivity(getIntent());
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    public void hideTileDraw(View view) {
        // RESULT_OK is sent only while the preference is 0; otherwise the caller gets the default
        // result.
        if (prefs.getInt("UserHasOpenedEditLayout") == 0) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
        overridePendingTransition(0, 0);
    }
    /**
     * Reports whether the package is installed, and as a side effect removes a missing package
     * from the named favourites list.
     */
    private boolean isPackageInstalled(String packagename, String listName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            prefs.removeFavouriteItem(packagename, listName);
            return false;
        }
    }

    /**
     * Restarts this activity when the package is missing, so the caller sees false and the list is
     * rebuilt.
     */
    public boolean isPackageInstalledBeforeLaunch(String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            finish();
            startActivity(getIntent());
            return false;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like hideTileDraw, and the zero-duration transition closes the drawer
        // without animation.
        if (prefs.getInt("UserHasOpenedEditLayout") == 0)
        {
            setResult(RESULT_OK, getIntent());
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
