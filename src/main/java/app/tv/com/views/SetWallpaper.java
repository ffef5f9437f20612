/*
 * Browses the device's external storage as a list of folders and image files, falling back to the
 * system root directory when that storage can't be listed, and applies a tapped image as the
 * wallpaper. getDir rebuilds two aligned lists of display names and paths, and onListItemClick
 * indexes both by list position: folders are opened, and files with an accepted extension are
 * saved to preferences and handed to AsyncTaskRunner. The task decodes the file through getBitmap
 * and, depending on the "SetWallpaperMethod" preference, either applies it unchanged or scales it
 * before applying it. On leanback devices the task only reports RESULT_OK and finishes. Back
 * navigation climbs through previousFolder until it reaches root.
 */
package app.tv.com.views;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.manager.SetWallpaperBitmapHelper;
import app.tv.com.manager.SharedPreference;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SetWallpaper extends ListActivity {

	private List<String> itemNames = null;
	/**
	 * accept() checks these against the end of the lower-cased file name, so "PHOTO.JPG" passes;
	 * only the suffix is compared, and no dot is required before it.
	 */
	private final String[] okFileExtensions =  new String[] {"jpg", "png", "gif","jpeg"};
	private List<String> filePaths = null;
	private TextView pathText;
	/**
	 * previousFolder holds the parent of the folder on screen, which onBackPressed reopens; root
	 * is the top folder the browser starts from.
	 */
	private String previousFolder = "";
	private String root = "";
	public SharedPreference prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filebrowserlist);

		prefs = new SharedPreference(getApplicationContext());
		pathText = findViewById(R.id.path);

		//get the external storage path
		root = Environment.getExternalStorageDirectory().getPath();

		// A null listing means the folder can't be read, so the browser retries with the system
		// root directory, and if that also fails the activity ends with RESULT_CANCELED.
		File myDir = new File(root);
		//check if app has access to directory
		if (myDir.listFiles() == null) 
		{
			Toast.makeText(SetWallpaper.this, "Sem acesso ao armazenamento do usuário. Verifique as permissões do aplicativo.\nAbrindo diretório raiz.", Toast.LENGTH_LONG).show();
			//if no access, then get the root directory of Android
			root = Environment.getRootDirectory().getPath();

			myDir = new File(root);
			if (myDir.listFiles() == null) 
			{
				Toast.makeText(SetWallpaper.this, "Sem acesso ao armazenamento do usuário. Verifique as permissões do aplicativo.", Toast.LENGTH_LONG).show();
				//if access not granted then exit, result = 0
				setResult(RESULT_CANCELED, getIntent());
				finish();
				// Returning here keeps getDir from running on an unreadable folder after finish().
				return;
			}
		}
		getDir(root);
		previousFolder = root;
	} 
	
	@Override
	public void onStart() {
		super.onStart();
	} 

	/**
	 * Shows the folder path, rebuilds both lists from scratch and replaces the list adapter, so
	 * each navigation re-reads the folder from disk.
	 */
	private void getDir(String dirPath) 
	{
		pathText.setText(dirPath+"");

		itemNames = new ArrayList<>();
		filePaths = new ArrayList<>();

		File f = new File(dirPath);
		File[] files = f.listFiles();

		if(!dirPath.equals( previousFolder = root))
		{
			// Below the root, the parent becomes the back target and is also offered as the first
			// entry, "../".
			previousFolder = f.getParent();

			itemNames.add("../");
			filePaths.add(f.getParent());
		}   

		// filePaths and itemNames are filled in step, plus the optional "../" pair, so a list
		// position indexes both. Hidden and unreadable entries are left out of both.
		// A folder whose listing is refused shows no entries.
		for(int i=0; files != null && i < files.length; i++)
		{
			File file = files[i];

			if(!file.isHidden() && file.canRead()){
				filePaths.add(file.getPath());
				if(file.isDirectory())
				{
					itemNames.add(file.getName()+"/");
				}else{
					itemNames.add(file.getName() );
				}
			}
		}

		ArrayAdapter<String> fileList = new ArrayAdapter<>(this, R.layout.filebrowserlistitem,itemNames);
		setListAdapter(fileList);  
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		// The position can index filePaths directly because getDir keeps it aligned with the names
		// shown.
		File file = new File(filePaths.get(position));
		if (file.isDirectory())
		{
			if (file.canRead()){
				getDir(filePaths.get(position));
			}else{
				new AlertDialog.Builder(this).setTitle("[" + file.getName() + "] pasta não pode ser lida!").setPositiveButton("OK", null).show();
			}
		}else {
			if(accept(file))
			{
				// The chosen path is written to preferences before the wallpaper task starts, so
				// it stays saved even if decoding or applying fails; files without an accepted
				// extension do nothing when tapped.
				prefs.putStringInPreferences(file.getPath(), "wallpaper_location");
				setWallpaper(file.getPath());
			}
		}
	}

	public void setWallpaper(String location){
		 // Returns at once, and the decoding and applying happen off the UI thread.
		 new AsyncTaskRunner().execute(location);
	}

	public int getStatusBarHeight() {
		  int result = 0;
		  // The platform dimension is looked up by name, and an id of 0 means it was not found, so
		  // a fixed 50 px is used instead; getNavigationBarHeight does the same.
		  int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		  if (resourceId > 0) {
		      result = getResources().getDimensionPixelSize(resourceId);
		  }else{
			  result = 50; //if unsure about height, return dummy value
		  }
		  return result;
		}

	public int getNavigationBarHeight() {
		  int result = 0;
		  int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		  if (resourceId > 0) {
		      result = getResources().getDimensionPixelSize(resourceId);
		  }else{
			  result = 50;
		  }
		  return result;
	}

	/**
	 * The task's result is null on success or an error message otherwise, and onPostExecute shows
	 * any message as a toast.
	 */
	private class AsyncTaskRunner extends AsyncTask<String, String, String> {
		private String resp = null;
		private ProgressBar spinner;
		
		@Override
		public String doInBackground(String... params) {
			publishProgress("Dormindo..."); // chama onProgressUpdate
			try {
				
					//Initialise BG
					WallpaperManager wmanager = null;
					Bitmap bmap = null;
				if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK))
				{
					//If it is TV, just report success to the caller
					setResult(RESULT_OK, getIntent());
					finish();
				}else{
					//Try Getting User Image
					bmap = getBitmap(params[0]);
					wmanager = WallpaperManager.getInstance(getApplicationContext());

					// "method2" applies the decoded bitmap at its own size; any other value,
					// including an unset one, takes the scaling path.
					if(prefs.getString("SetWallpaperMethod").equals("method2")){
						//Option 2: use the image without scaling
						try{
							//Just send it directly
							wmanager.setBitmap(bmap);
						}catch (Exception e) { resp = "Algo deu errado, tente usar uma imagem menor."; }
					}else{
						//Option 1: Scale/Crop
						try{
							//By default calculate and then stretch/cut to size and then offset
							Display display = getWindowManager().getDefaultDisplay();
							Point size = new Point();
							display.getSize(size);
							// Both sides are enlarged by twice the status bar plus the navigation
							// bar. For example, a 1080x1920 display with a 63 px status bar and a
							// 126 px navigation bar gives 1080+126+126 = 1332 by 1920+252 = 2172.
							Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmap, size.x+(getStatusBarHeight()*2)+getNavigationBarHeight(), size.y+(getStatusBarHeight()*2)+getNavigationBarHeight(), true);
							wmanager= WallpaperManager.getInstance(getApplicationContext());
							wmanager.setWallpaperOffsetSteps(1, 1);
							
							try {
								// The scaled image and a new bitmap of the manager's desired
								// minimum width and height are passed to SetWallpaperBitmapHelper,
								// and the bitmap it returns becomes the wallpaper.
								wmanager.setBitmap(SetWallpaperBitmapHelper.overlayIntoCentre(SetWallpaperBitmapHelper.createNewBitmap(wmanager.getDesiredMinimumWidth(),wmanager.getDesiredMinimumHeight()), scaledBitmap));
							} catch (Exception e) { resp = "Algo deu errado, tente usar uma imagem menor."; }
						} catch (Exception e) {
							resp = "Algo deu errado, tente usar uma imagem menor.";
						}
					}
				}
			} catch (Exception e) {
				resp = "Algo deu errado, tente usar uma imagem menor.";
			}
			return resp;
		}

		@Override
		public void onPostExecute(String result) {
			try {
				// If the layout has no progress bar, spinner is null and the exception is
				// swallowed so the result toast is still shown.
				spinner.setVisibility(View.GONE);
			} catch (NullPointerException e) {}
			// A failed attempt says so; the wallpaper is left as it was.
			if (result != null) {
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPreExecute() {
			try {
				spinner = findViewById(R.id.progressBar1);
				spinner.setVisibility(View.VISIBLE);
			} catch (NullPointerException e) {}
		}

		@Override
		public void onProgressUpdate(String... text) {}

	}

	public boolean accept(File file) 
	{
		for (String extension : okFileExtensions) 
		{
			if (file.getName().toLowerCase().endsWith(extension)) 
			{
				return true;
			}
		}
		return false;
	}

	private Drawable getDrawable(String location) {
		try{
			return Drawable.createFromPath(location);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Algo deu errado, tente usar uma imagem menor.", Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	/**
	 * Opens the file as a file URI through the content resolver and decodes it with default
	 * options; try-with-resources closes the stream, and any failure shows a toast and returns
	 * null.
	 */
	public Bitmap getBitmap(String location) {
		try (InputStream input = getContentResolver().openInputStream(Uri.fromFile(new File(location)))) {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    return  BitmapFactory.decodeStream(input, null, bitmapOptions);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Algo deu errado, tente usar uma imagem menor.", Toast.LENGTH_LONG).show();
			return null;
		}
	}

	/**
	 * Takes a View so it can act as a click handler, and it only closes the browser.
	 */
	public void hideTileDraw(View view) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// At the root, back closes the browser; anywhere else it reloads previousFolder, and
		// getDir then moves previousFolder up to that folder's parent.
		if(previousFolder == root){
			finish();
		}else{
			getDir(previousFolder);
		}
	}
}
