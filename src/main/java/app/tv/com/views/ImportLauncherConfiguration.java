/*
 * Browses storage for .ttv2 files and loads their key:type:value lines into shared preferences,
 * then finishes with RESULT_OK so the caller can reload. getDir lists readable, non-hidden folders
 * plus the files that accept() matches. Tapping a folder lists it, and tapping an accepted file
 * runs importSharedPreferences. External storage is tried first and the system root directory
 * second, and the activity finishes if neither can be listed. Back climbs one folder at a time and
 * leaves from root.
 */
package app.tv.com.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.manager.SharedPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImportLauncherConfiguration extends ListActivity {

    Activity context = this;
    private String previousFolder = "";
    private String root = "";
    private List<String> item = null;
    private List<String> path = null;
    private SharedPreference prefs;
    private TextView myPath;
    /**
     * Suffix checked by accept(); it matches the extension the export screen writes.
     */
    private final String[] okFileExtensions = new String[]{"ttv2"};
    /**
     * Intent for the home screen of one fixed launcher package, started by hideTileDraw.
     */
    Intent openHome = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage("com.DXIDev.Top_TV_launcher").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filebrowserlist);

        prefs = new SharedPreference(getApplicationContext());

        myPath = findViewById(R.id.path);
        root = Environment.getExternalStorageDirectory().getPath();

        if ((new File(root).listFiles()) == null) {
            Toast.makeText(this, "Sem acesso ao armazenamento do usuário. Verifique as permissões do aplicativo.", Toast.LENGTH_LONG).show();
            root = Environment.getRootDirectory().getPath();
            if ((new File(root).listFiles()) == null) {
                Toast.makeText(this, "Sem acesso ao armazenamento do usuário. Verifique as permissões do aplicativo.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        previousFolder = root;
        getDir(root);

    }

    @Override
    public void onStart() {
        super.onStart();

    }


    private void getDir(String dirPath) {
        //Gets the directory contents and populates the list view accordingly.
        myPath.setText("" + dirPath);
        item = new ArrayList<String>();
        path = new ArrayList<String>();

        File f = new File(dirPath);
        File[] files = f.listFiles();

        // previousFolder keeps the root reference only while root is listed, which is what
        // onBackPressed compares by reference.
        previousFolder = root;
        if (!dirPath.equals(root)) {
            previousFolder = f.getParent();

            item.add("../");
            path.add(f.getParent());
        }

        // Directories are always listed. Files appear only when accept() matches, with path and
        // item added together.
        // A folder whose listing is refused shows no entries.
        for (File file : files != null ? files : new File[0]) {
            if (!file.isHidden() && file.canRead()) {
                if (file.isDirectory()) {
                    path.add(file.getPath());
                    item.add(file.getName() + "/");
                } else {
                    if (accept(file)) {
                        path.add(file.getPath());
                        item.add(file.getName());
                    }
                }
            }
        }
        ArrayAdapter<String> fileList = new ArrayAdapter<String>(this, R.layout.filebrowserlistitem, item);
        setListAdapter(fileList);
    }

    /**
     * Compares the ending of the lower-cased name, so 'Backup.TTV2' becomes 'backup.ttv2' and is
     * accepted, while 'backup.txt' is not.
     */
    public boolean accept(File f) {
        for (String extension : okFileExtensions) {
            if (f.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes path directly, with row 0 being the parent entry outside root.
        final File file = new File(path.get(position));
        if (file.isDirectory()) {
            if (file.canRead()) {
                getDir(path.get(position));
            } else {
                new AlertDialog.Builder(this).setTitle("[" + file.getName() + "] pasta não pode ser lida!").setPositiveButton("OK", null).show();
            }
        } else {
            if (accept(file)) {
                importSharedPreferences(file);
            }
        }
    }


    private void importSharedPreferences(File filePath) {
        // clearAllLists runs once the file is open, so a file that cannot be opened changes
        // nothing.
        prefs = new SharedPreference(getApplicationContext());

        try {
            FileInputStream fstream = new FileInputStream(filePath);
            prefs.clearAllLists();
            InputStreamReader in = new InputStreamReader(fstream, "UTF-8");
            BufferedReader br = new BufferedReader(in);
            String strLine;

            // count is the number of lines read so far and also the next free row in data.
            int count = 0;
            // 200 rows of 3 cells, doubled whenever the file has more lines. Each row used is
            // replaced by the array split returns, so its length follows the line.
            String[][] data = new String[200][3];
            // An IOException from readLine, a line that cannot be parsed, or the end of the file
            // closes the readers and leaves the loop.
            while (true) {
                try {
                    // Each line has the form key:type:value|
                    while ((strLine = br.readLine()) != null) {


                        if (count == data.length) {
                            // When the 201st line arrives, count equals 200 and the array grows to
                            // 400 rows; the added rows start null until split fills them.
                            data = Arrays.copyOf(data, data.length * 2);
                        }
                        // The value is everything after the second ':', colons included.
                        data[count] = strLine.split(":", 3);

                        // For '5ImageOnTile:String:/sdcard/a.png|' the split gives three cells and
                        // the value becomes '/sdcard/a.png'; every '|' in the value is removed,
                        // not only the last. A line whose value is empty after that, such as
                        // 'k:String:|', is skipped without removing or writing its key.
                        if (!(data[count][2].replace("|", "").length() == 0)) {
                            String key = data[count][0];
                            String dType = data[count][1];
                            String val = data[count][2].replace("|", "");
                            // The key is removed before the type check, so an Int line whose value
                            // does not parse, or a type other than String and Int, ends with the
                            // key removed and nothing written.
                            prefs.removeItem(key);
                            if (dType.equals("String")) {
                                prefs.putStringInPreferences(val, key);
                            }
                            if (dType.equals("Int")) {

                                try {
                                    int i = Integer.parseInt(val);
                                    prefs.putIntInPreferences(i, key);
                                } catch (NumberFormatException nfe) {
                                    // A bad Int value is only printed, and the loop goes on to the
                                    // next line.
                                    System.out.println("Não foi possível analisar " + nfe);
                                }


                            }
                            // Boolean values are not imported
                        }

                        count = count + 1;
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                // Lines applied before a failure stay applied, and reloadLauncher still runs after
                // the readers close.
                br.close();
                in.close();
                fstream.close();
                break;
            }

        } catch (IOException e) {
            // A file that cannot be opened is reported, and the file list stays open.
            e.printStackTrace();
            Toast.makeText(this, "Algo deu errado, verifique as permissões do aplicativo.", Toast.LENGTH_LONG).show();
            return;
        }
        reloadLauncher();
    }


    /**
     * Returns the launching intent unchanged with RESULT_OK and closes, which tells the caller the
     * import finished.
     */
    public void reloadLauncher() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back at root finishes; elsewhere getDir lists previousFolder, one level up.
        if (previousFolder == root) {
            finish();
            return;
        } else
            getDir(previousFolder);

    }

    /**
     * Opens the fixed launcher's home screen, then closes this browser without a result.
     */
    public void hideTileDraw(View v) {
        startActivity(openHome);
        finish();
    }

}
