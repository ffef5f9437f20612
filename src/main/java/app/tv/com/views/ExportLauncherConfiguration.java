/*
 * Browses folders on external storage and writes every entry returned by prefs.getAll() to a new
 * text file in the chosen folder. getDir lists only readable, non-hidden subfolders and adds an
 * export row whose path is null. onListItemClick treats that null as the signal to call
 * exportSharedPreferences with currentFolder. After a successful write a dialog reports the
 * folder, and closing it finishes the activity.
 */
package app.tv.com.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.manager.SharedPreference;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExportLauncherConfiguration extends ListActivity {

    Activity context = this;
    private String currentFolder = "";
    private String previousFolder = "";
    private String root = "";
    private List<String> item = null;
    private List<String> path = null;
    private SharedPreference prefs;
    private TextView myPath;
    /**
     * Intent for the home screen of one fixed launcher package, started by hideTileDraw before
     * this activity closes.
     */
    Intent openHome = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage("com.DXIDev.Top_TV_launcher").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filebrowserlist);

        prefs = new SharedPreference(getApplicationContext());

        myPath = findViewById(R.id.path);
        root = Environment.getExternalStorageDirectory().getPath();

        // If the external storage root cannot be listed, no fallback is tried and the activity
        // closes.
        if ((new File(root).listFiles()) == null) {
            Toast.makeText(this, "Sem acesso ao armazenamento do usuário. Verifique as permissões do aplicativo.", Toast.LENGTH_LONG).show();
            finish();
            return;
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
        // currentFolder is read when the export row is tapped, so it must match the folder whose
        // listing is on screen.
        currentFolder = dirPath;
        item = new ArrayList<String>();
        path = new ArrayList<String>();

        File f = new File(dirPath);
        File[] files = f.listFiles();

        previousFolder = root;
        if (!dirPath.equals(root)) {
            previousFolder = f.getParent();

            item.add("../");
            path.add(f.getParent());
        }
        // The export row sits at index 0 at root and at index 1 elsewhere, after the parent row;
        // its null path is what onListItemClick checks.
        path.add(null);
        item.add("** Exportar configuração do iniciador aqui. **");

        // A folder whose listing is refused shows only the export row.
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                File file = files[i];
                if (!file.isHidden() && file.canRead()) {
                    // Plain files are skipped, so only folders can be opened here.
                    if (file.isDirectory()) {
                        path.add(file.getPath());
                        item.add(file.getName() + "/");
                    }
                }
            } catch (NullPointerException e) {
                Toast.makeText(this, "Sem acesso ao armazenamento do usuário. Verifique as permissões do aplicativo.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        ArrayAdapter<String> fileList = new ArrayAdapter<String>(this, R.layout.filebrowserlistitem, item);
        setListAdapter(fileList);
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // A null path can only come from the export row, so this branch runs before any File is
        // built from the path.
        if (path.get(position) == null) {
            exportSharedPreferences(currentFolder);

        } else {
            final File file = new File(path.get(position));
            if (file.isDirectory()) {
                if (file.canRead()) {
                    getDir(path.get(position));
                } else {
                    new AlertDialog.Builder(this).setTitle("[" + file.getName() + "] pasta não pode ser lida!").setPositiveButton("OK", null).show();
                }
            }
        }
    }

    private void exportSharedPreferences(String filePath) {
        File f = new File(filePath);
        PrintWriter out = null;
        try {
            // The file name is a fixed prefix plus a timestamp with a 12-hour clock field and the
            // .ttv2 suffix that the import screen filters for, so exports made in different
            // seconds get different names.
            FileWriter fileWriter = new FileWriter(new File(f, "TopTVLauncherPreferences" + new SimpleDateFormat("yyyy-MM-dd-hhmmss").format(new Date()) + ".ttv2"));
            out = new PrintWriter(fileWriter);
            Map m = prefs.getAll();
            Iterator i = m.entrySet().iterator();
            String dType = "";
            // Each entry becomes one line of the form key:type:value|, so an Integer 0 stored
            // under '5AppIconBGcolor' is written as '5AppIconBGcolor:Int:0|'.
            while (i.hasNext()) {
                Map.Entry pairs = (Map.Entry) i.next();
                if (pairs.getValue().getClass().equals(String.class)) {
                    dType = "String";
                } else if (pairs.getValue().getClass().equals(Integer.class)) {
                    dType = "Int";
                } else if (pairs.getValue().getClass().equals(Boolean.class)) {
                    dType = "Boolean";
                }
                out.println(pairs.getKey() + ":" + dType + ":" + pairs.getValue().toString() + "|");
            }
            // Closing the PrintWriter flushes its buffered lines and closes the wrapped
            // FileWriter.
            out.close();
            fileWriter.close();
        } catch (Exception e) {
            if (out != null) out.close();
            // A failed write shows only this toast, and the folder list stays open.
            Toast.makeText(this, "Algo deu errado, verifique as permissões do aplicativo.", Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog is built after the try block and shown once the file is written.
        // Cancelling it or tapping its text finishes the activity.
        Dialog dialog;
        View messageV = LayoutInflater.from(this).inflate(R.layout.dialog_menu_list, null);
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(messageV);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        TextView textContent = dialog.findViewById(R.id.textContent);
        // The message names the folder f rather than the new file.
        textContent.setText("As preferências do iniciador foram exportadas para '" + f.toString() + "'.\n\nComo importar: Abra 'Configurações SetTvBox' ae selecione 'Importar/Exportar configuração do iniciador'." );
        textContent.setVisibility(View.VISIBLE);
        textContent.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // Only a listing of root stores the root reference itself in previousFolder, so back at
        // root finishes and elsewhere moves up one folder.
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
