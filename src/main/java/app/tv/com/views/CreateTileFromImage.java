/*
 * Lets the user browse device storage and pick an image for a tile, then records that choice in
 * shared preferences and returns it to the caller. onCreate picks a starting folder and calls
 * getDir, which fills the parallel item and path lists behind the list view. Taps on folders call
 * getDir again, and taps on accepted image files go to setImage, which stores the tile settings
 * and finishes with RESULT_OK. The tile number arrives as the string extra tileID on the launching
 * intent, and previousFolder, set by each getDir call, drives the back button.
 */
package app.tv.com.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.manager.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateTileFromImage extends ListActivity {

    /**
     * Lower-case suffixes that accept() matches against the lower-cased file name.
     */
    private final String[] okFileExtensions = new String[]{"jpg", "png", "gif", "jpeg"};
    Activity context = this;
    private String previousFolder = "";
    private String root = "";
    private List<String> item = null;
    private List<String> path = null;
    private SharedPreference prefs;


    private TextView myPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_create_tile_from_image);
            prefs = new SharedPreference(getApplicationContext());
            ImageView drawerBanner = findViewById(R.id.drawerBannerColour);
            drawerBanner.setBackgroundColor(Color.parseColor("#4e000d"));
            ImageView drawerBannerBtm = findViewById(R.id.drawerBannerColourBtm);
            drawerBannerBtm.setBackgroundColor(Color.parseColor("#4e000d"));

            myPath = findViewById(R.id.path);
            // External storage is tried first; if it cannot be listed, the system root directory
            // is tried, and if that fails too the activity finishes without showing a list.
            root = Environment.getExternalStorageDirectory().getPath();

            if ((new File(root).listFiles()) == null) {
                Toast.makeText(this, "Sem acesso ao armazenamento do usuário. Verifique as permissões do aplicativo.\nAbrindo diretório raiz.", Toast.LENGTH_LONG).show();
                root = Environment.getRootDirectory().getPath();
                if ((new File(root).listFiles()) == null) {
                    Toast.makeText(this, "Sem acesso ao diretório raiz, verifique as permissões do aplicativo.", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }

            previousFolder = root;
            getDir(root);
        } catch (Exception e) {
            // Any exception thrown during setup ends here with a toast and closes the activity.
            Toast.makeText(getApplicationContext(), "Alguma coisa deu errado. Por favor tente outra vez.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    private void getDir(String dirPath) {

        myPath.setText("" + dirPath);
        // item holds the labels shown and path the matching absolute paths, so an index in one
        // refers to the same entry in the other; both lists are rebuilt on every call.
        item = new ArrayList<String>();
        path = new ArrayList<String>();

        File f = new File(dirPath);
        File[] files = f.listFiles();

        // previousFolder keeps the root reference itself while root is listed and the parent path
        // otherwise, which is what onBackPressed compares against.
        previousFolder = root;
        if (!dirPath.equals(root)) {
            previousFolder = f.getParent();

            // Outside root, row 0 is the parent-folder entry, so file rows start at index 1.
            item.add("../");
            path.add(f.getParent());
        }

        // A folder whose listing is refused shows no entries.
        for (File file : files != null ? files : new File[0]) {
            if (!file.isHidden() && file.canRead()) {
                path.add(file.getPath());
                if (file.isDirectory()) {
                    item.add(file.getName() + "/");
                } else {
                    item.add(file.getName());
                }
            }
        }
        ArrayAdapter<String> fileList = new ArrayAdapter<>(this, R.layout.filebrowserlistitem, item);
        setListAdapter(fileList);
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // position is the tapped row and indexes path directly, because getDir built both lists in
        // step.
        final File file = new File(path.get(position));

        if (file.isDirectory()) {
            if (file.canRead()) {
                getDir(path.get(position));
            } else {
                new AlertDialog.Builder(this).setTitle("[" + file.getName() + "] pasta não pode ser lida!").setPositiveButton("OK", null).show();
            }
        } else {
            if (accept(file)) {
                setImage(file.getPath());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Only a listing of root leaves previousFolder equal to the root reference, so back at
        // root closes the activity and elsewhere moves up one level.
        if (previousFolder == root) {
            finish();
            return;
        } else
            getDir(previousFolder);
    }

    /**
     * Closes the browser without setting a result, so the caller receives RESULT_CANCELED.
     */
    public void hideTileDraw(View v) {
        finish();
    }

    /**
     * Matches by suffix of the lower-cased name, so 'Photo.JPG' becomes 'photo.jpg', ends with
     * 'jpg' and returns true; a name with none of the four suffixes returns false.
     */
    public boolean accept(File f) {
        for (String extension : okFileExtensions) {
            if (f.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public void setImage(String imgPath) {
        // For a tileID extra of "5", this writes the picked path under '5ImageOnTile', 0 under
        // '5AppIconBGcolor' and "image" under '5AppIconSize', then returns the same intent with
        // TileID "5". parseInt throws if the extra is missing or not a number.
        int tileID = Integer.parseInt(getIntent().getStringExtra("tileID"));
        prefs.putStringInPreferences(imgPath, tileID + "ImageOnTile");
        prefs.putIntInPreferences(0, tileID + "AppIconBGcolor");
        prefs.putStringInPreferences("image", tileID + "AppIconSize");
        Intent data = getIntent();
        data.putExtra("TileID", tileID + "");
        setResult(RESULT_OK, data);
        finish();
    }
}
