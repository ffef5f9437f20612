/*
 * Runs the home screen of a TV launcher. On start it checks for a stored login, then waits for an
 * account lookup from ContaViewModel. That lookup sends the user to a device-not-registered or
 * blocked screen, offers a retry when no client arrives, or launches the client's configured app
 * once. Alongside that it shows a banner slider, a notification badge, a clock and a quick-launch
 * panel, and it listens to a realtime database flag that can block the device at any time. Tiles,
 * rows, widgets and clocks are described in SharedPreference under keys built from a tile ID or
 * row key plus a suffix, and a static edit-mode flag decides whether a click opens the item or its
 * editing menu. Child activities report back through onActivityResult by request code, and most
 * settings menus first need a confirmed DialogSegurity.
 */
package app.tv.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.tv.com.dialogo.DialogSegurity;
import app.tv.com.dialogo.LoadingDialog;
import app.tv.com.manager.AppWidgetInfo;
import app.tv.com.manager.App_Widget_Host;
import app.tv.com.manager.CustomDigitalClock;
import app.tv.com.manager.HomeActivityHelper;
import app.tv.com.manager.ReturnTileButtonStates;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.Banners;
import app.tv.com.model.Cliente;
import app.tv.com.servicos.MyFirebaseIdService;
import app.tv.com.viewModel.BannersViewModel;
import app.tv.com.viewModel.ChangedViewModel;
import app.tv.com.viewModel.ContaViewModel;
import app.tv.com.viewModel.NotificationsViewModel;
import app.tv.com.views.AddRemoveAppsActivity;
import app.tv.com.views.AppsListActivity;
import app.tv.com.views.BloqueadoActivity;
import app.tv.com.views.ChangeTileToACustomTile;
import app.tv.com.views.ClockFullScreen;
import app.tv.com.views.CreateTileFromApplicationIcon;
import app.tv.com.views.CreateTileFromImage;
import app.tv.com.views.DeviceNotActivity;
import app.tv.com.views.ExportLauncherConfiguration;
import app.tv.com.views.ImportLauncherConfiguration;
import app.tv.com.views.LoginActivity;
import app.tv.com.views.RecadosActivity;
import app.tv.com.views.ResetLauncherPref;
import app.tv.com.views.SetWallpaper;
import app.tv.com.views.TileDrawerListActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so every instance and other classes, through IsEditModeEnabled, see one value; every
     * check in this class compares against 1, so any other value behaves as edit mode off.
     */
    private static int EditModeEnabled; //Stores the edit mode state- enabled or not enabled
    private final static int numberOfRowsProgrammed = 6;
    /**
     * Host ID handed to App_Widget_Host; the widget IDs allocated through that host are tied to
     * this host ID, so it has to stay the same for stored widgets to be found again.
     */
    private final static int APPWIDGET_HOST_ID = 2048;
    /**
     * Set to 1 when back is pressed in edit mode, and cleared by the Finished Editing choice in
     * onBackPressed.
     */
    private static int previewModeEnabled = 0; //Used to track the Preview mode when edit layout is selected.
    /**
     * Request code shared by both the read and the write storage permission requests made in this
     * class.
     */
    private static int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
    /**
     * REQUEST_CREATE_APPWIDGET comes back from a widget's configure activity, or is passed
     * directly by CreateAppWidget when the widget has none; REQUEST_PICK_APPWIDGET comes back from
     * the system widget picker.
     */
    private final static int REQUEST_CREATE_APPWIDGET = 5;
    private final static int REQUEST_PICK_APPWIDGET = 9;
    /**
     * View ID of the last focused tile, 0 when there is none; static, saved to prefs under the
     * same name in onPause, onStop and onDestroy, and read back by
     * closeQuickViewAndRequestLastFocusedItem while it is still 0.
     */
    private static int p_LastFocusedItem = 0;
    private static int pageOfHelp = 0;
    private PackageManager m_PManager;
    private AppWidgetManager myAppWidgetManager;
    private App_Widget_Host myAppWidgetHost;
    /**
     * Row key such as "TilesRow2" picked in the add menu; chooseWidget and FinalAddAppWidget read
     * it later, after the picker activity returns, so it must be set before either of them runs.
     */
    private String p_rowWorkingOnForWidgetAdding;
    /**
     * 1 while the quick-launch panel is shown; the touch interceptor only closes the panel when
     * this is 1.
     */
    private static int quickLaunchIsOpen = 0;
    private static MainActivity instance;
    /**
     * Set to 1 by a click on a widget's surrounding layout, so that
     * WidgetOnLongClickListenerAndEditMethod sends one simulated tap to it. It is reset before the
     * tap is sent, so the click that the tap itself causes on the widget does not start another
     * one.
     */
    private int LinearLayoutAroundWidgetTouched = 0;
    /**
     * Preference key of the app list for the tile clicked last, e.g. "12345AppList", or
     * "SettingsList"; passed to the drawer activity as the "AppList" extra.
     */
    private String ListName = "";
    /**
     * Holds the most recent synthetic event built on the tap thread; it is written from that
     * background thread.
     */
    private MotionEvent simulationEvent;
    private final int demoVersion = 0;
    private SharedPreference prefs;
    private int hasAlreadySetFocus;
    private LinearLayout layout_dots;
    private ViewPager viewPager;
    private BannersViewModel viewModel;
    private NotificationsViewModel notificationsViewModel;
    private ContaViewModel cViewModel;
    private Runnable runnable;
    /**
     * Created on the main thread, so the slider runnable runs there; onDestroy removes all of its
     * callbacks, which stops the auto slide.
     */
    private Handler handler = new Handler();
    private Button button;
    /**
     * Set once showApp has run, so later account updates (onResume asks for one every time) do not
     * launch the client app again.
     */
    private Boolean open = false;
    private int preventRunningMoreThanOnce = 0;
    /**
     * Package of the client app, copied from the Cliente record just before showApp runs.
     */
    private String packageName;
    /**
     * Kept so that onDestroy can detach the same listener that block() attached.
     */
    private ValueEventListener livreListener;
    /**
     * Returns the last instance that got past the login check in onCreate; it is null until one
     * has, and it is never cleared afterwards.
     */
    public static MainActivity getInstance(){
        return  instance;
    }
    String versao = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new SharedPreference(this);
        // A stored login equal to "..." sends the user to LoginActivity. The early return leaves
        // the widget host, the view models and instance unset; the NullPointerException catch in
        // onDestroy and the login check that onResume runs first both cover that state.
        if(prefs.getLogin().equals("...")){
            startActivity(new Intent(this, LoginActivity.class));
            finish();                                           
            return;
        }
        instance = this;
        layout_dots = findViewById(R.id.layout_dots);
        viewPager = findViewById(R.id.viewPager);
        viewModel = new ViewModelProvider(this).get(BannersViewModel.class);
        viewModel.init(this);
        // Each banner update sets the visibility of the slider and its dots from the model; a
        // non-null list rebuilds the adapter through iniciarDados, which then makes both views
        // visible again.
        viewModel.getMutableLiveData().observe(this, lists -> {
            layout_dots.setVisibility(lists.getListaVisibility());
            viewPager.setVisibility(lists.getListaVisibility());
            if(lists.getBanners() != null){
                iniciarDados(lists.getBanners());
            }
        });
        notificationsViewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);
        notificationsViewModel.init(this);
        notificationsViewModel.getMutableLiveData().observe(this, elements -> {
             // The badge shows only when the model's layout is visible and at
             // least one message is unread.
             findViewById(R.id.icon_notification_view).setVisibility(elements.getLayoutVisibility() == View.VISIBLE && elements.getNumberNaoLida() > 0 ? View.VISIBLE : View.GONE);
        });
        // The loading dialog stays up until the first account result arrives; the retry button
        // shows it again before asking for a new update.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        cViewModel = new ViewModelProvider(this).get(ContaViewModel.class);
        cViewModel.init(MainActivity.this);
        // The account result picks one outcome, checked in this order: unregistered device,
        // blocked client, active client (its app is launched), or no client at all. The last case
        // is treated as a lost connection.
        cViewModel.getMutableLiveData().observe(this, elements -> {
            dialog.dismiss();
            if(elements.isAparelhoNaoCadastrado()){
                startActivity(new Intent(this, DeviceNotActivity.class));
                finish();
            }else if(elements.getCliente() != null){
                Cliente cliente = elements.getCliente();
                if(cliente.isBloqueado()){
                    startActivity(new Intent(this, BloqueadoActivity.class));
                    finish();
                }else{
                    this.packageName = cliente.getAppPackageName();
                    showApp();
                }
            }else{
                // The dialog cannot be cancelled, so the only way out is the retry, which calls
                // cViewModel.update and lets this observer run again.
                AlertDialog.Builder c = new AlertDialog.Builder(MainActivity.this);
                c.setMessage("Não há conexão com a internet.");
                c.setCancelable(false);
                c.setPositiveButton("Tentar novamente", (dialogInterface, i) -> {
                    dialog.show();
                    cViewModel.update(MainActivity.this);
                    Toast.makeText(instance, "Verificando...", Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                });
                c.show();
            }
        });
        // A true change flag asks the account model to reload, which runs the account observer
        // above once more.
        ChangedViewModel changedViewModel = new ViewModelProvider(this).get(ChangedViewModel.class);
        changedViewModel.init(MainActivity.this);
        changedViewModel.getMutableLiveData().observe(MainActivity.this, changed -> {
            if(changed){
                cViewModel.update(MainActivity.this);
            }
        });
        // The widget host, the lists, the clock and the focus setup share one try block. An
        // exception in any step skips all the later ones, including block(), and is only printed.
        try {
            /* PREPARE WIDGET VIEWS FOR WIDGETS */
            myAppWidgetManager = AppWidgetManager.getInstance(this);
            myAppWidgetHost = new App_Widget_Host(this, APPWIDGET_HOST_ID);
            // The host must be listening for its widget views to receive updates; onDestroy stops
            // it again.
            myAppWidgetHost.startListening();

            m_PManager = getPackageManager();
            //Ensures that the favourite lists have been initialized before use. If any lists have not been initialized they will be by this method.
            HomeActivityHelper.initiateListsIfEmpty(prefs);
            // adjust clock
            final CustomDigitalClock clock = findViewById(R.id.clock);
            // ID 0 is the top-right clock; its settings live under "0dcClockSize" and "0dcFont",
            // the same key pattern that clock widgets use with their own tile ID.
            configure_clock(clock, 0);

            loadFocusOnItemMethods(); //Method loads OnFocusChangeListners onto views.

            // Leanback and television devices show the saved image as the layout background
            // instead of a system wallpaper, and only when a location has been saved.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) || getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                if (prefs.getString("wallpaper_location") != null) {
                    setBackgroundImageWallpaperOnLaunchForLeanback();
                }
            }
            // The smart-TV button is selected and focused first, so remote navigation starts from
            // it.
            Button b = findViewById(R.id.btn_smarttv);
            b.setSelected(true);
            b.requestFocus();
            block();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
    private void block(){
        // The listener stays attached until onDestroy and fires on every change of App/livre.
        // Whenever the value becomes true, BloqueadoActivity opens and this activity finishes.
        livreListener = FirebaseDatabase.getInstance().getReference().child("App").child("livre").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node is ignored. Otherwise the value is read as a Boolean and unboxed,
                // and true replaces this activity with BloqueadoActivity.
                if (dataSnapshot.exists()) {
                    final boolean bloqueado = dataSnapshot.getValue(Boolean.class);
                    if(bloqueado) {
                        startActivity(new Intent(MainActivity.this, BloqueadoActivity.class));
                        finish();
                    }
                }
            }
            // Cancellation is ignored, so a failed read leaves the screen as it is.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    private void showApp() {
        if(!open) {
            // Calls the token callback of MyFirebaseIdService directly, with this activity as the
            // context, before the client app is opened.
            new MyFirebaseIdService().onNewToken(this);
            // Because isPackageInstalledSystem returns true, the not-installed branch below is
            // never taken.
            if (isPackageInstalledSystem(this.packageName)) {
                // appLauncher below starts the app, so it is started once.
                boolean isAppEnabled = isAppEnabled(this, packageName);
                if (!isAppEnabled) {
                    Toast.makeText(this, packageName + " app is not enabled.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, packageName + " app is not installed.", Toast.LENGTH_SHORT).show();
            }
            // appLauncher shows its own dialog for a disabled app. It returns false only after an
            // exception, and in that case the SmartTv message follows as well.
            if(!appLauncher(this.packageName)) {
                msgErrorShowDialog("SmartTv");
            }
            // Set even after a failed launch, so the client app is tried once per activity
            // instance.
            open = true;
        }
    }
    private void msgErrorShowDialog(String appMsg) {
        new android.app.AlertDialog.Builder(this)
                .setMessage("O " + appMsg + " não está instalado, entre em contato com o suporte.")
                .setPositiveButton("Ok", null)
                .show();
    }
    private boolean appLauncher(String packagename) {
        // Returns true whenever no exception occurs, including the cases that only showed the
        // not-installed dialog. The callers' own fallback dialogs therefore run only after an
        // exception.
        boolean res = false;
        try {
            boolean isAppInstalled = isPackageInstalledSystem(packagename);
            if ( isAppInstalled ) {
                boolean isAppEnabled = isAppEnabled(this, packagename);
                if(isAppEnabled) {
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // activity. Starting a null intent fails, and the catch then shows the
                    // exception message in a dialog and in a toast.
                    Intent i = getPackageManager().getLaunchIntentForPackage(packagename);
                    this.startActivity(i);
                    res = true;
                } else {
                    msgErrorShowDialog("App");
                    res = true;
                }
            } else {
                msgErrorShowDialog("App");
                res = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            msgErrorShowDialog(e.getMessage());
            Toast.makeText(MainActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return res;
    }
    /**
     * Reads ApplicationInfo.enabled; an unknown package counts as disabled, and the exception is
     * only logged.
     */
    private static boolean isAppEnabled(Context context, String pckg) {
        boolean appStatus = false;
        try {
            appStatus = context.getPackageManager().getApplicationInfo(pckg, 0).enabled;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appStatus;
    }
    /* Every package is treated as installed. */
    private boolean isPackageInstalledSystem(String packageName) {
        return true;
    }
    private void iniciarDados(List<Banners> items) {
        // Builds a fresh adapter for each banner list. Each call also adds another page listener
        // and starts another auto-slide runnable on the shared handler.
        final AdapterImageSlider adapterImageSlider = new AdapterImageSlider(this, new ArrayList<>());
        adapterImageSlider.setItems(items);
        viewPager.setAdapter(adapterImageSlider);
        // displaying selected image first
        viewPager.setCurrentItem(0);
        // The dots start with page 0 marked and are rebuilt each time a page is selected.
        addBottomDots(layout_dots, adapterImageSlider.getCount(), 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) { }
            @Override public void onPageSelected(int i) { try { addBottomDots(layout_dots, adapterImageSlider.getCount(), i); } catch (Exception e) { } }
            @Override public void onPageScrollStateChanged(int i) { }
        });
        startAutoSlider(adapterImageSlider.getCount());
        viewPager.setVisibility(View.VISIBLE);
        layout_dots.setVisibility(View.VISIBLE);
    }
    private void startAutoSlider(final int count) {
        runnable = () -> {
            try {
                // Moves one page forward every 8000 ms and wraps to the first page: with count 3,
                // page 2 becomes 3, which is not below 3, so it resets to 0. The runnable reposts
                // itself through the runnable field.
                int pos = viewPager.getCurrentItem();
                pos = pos + 1;
                if (pos >= count) pos = 0;
                viewPager.setCurrentItem(pos);
                handler.postDelayed(runnable, 8000);
            } catch (Exception e) { }
        };
        handler.postDelayed(runnable, 8000);
    }
    /**
     * Pager adapter that inflates one item_slider_image page per banner and loads the banner's URI
     * into it with Glide. isViewFromObject and destroyItem cast the page to RelativeLayout, so the
     * root of that layout must be a RelativeLayout.
     */
    private static class AdapterImageSlider extends PagerAdapter {
        private Activity act;
        private List<Banners> items;
        public OnItemClickListener onItemClickListener;
        private interface OnItemClickListener { void onItemClick(View view, Banners obj); }
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) { this.onItemClickListener = onItemClickListener; }
        private AdapterImageSlider(Activity activity, List<Banners> items) {
            this.act = activity;
            this.items = items;
        }
        @Override public int getCount() { return this.items.size(); }
        public Banners getItem(int pos) { return items.get(pos); }
        /**
         * Replaces the list and notifies the pager; getCount reads this list, so it must not be
         * null.
         */
        public void setItems(List<Banners> items) { this.items = items; notifyDataSetChanged(); }
        @Override public boolean isViewFromObject(View view, Object object) { return view == ((RelativeLayout) object); }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager asks for pages as it needs them, one position at a time. Each page is
            // added to the container here, and destroyItem removes it again.
            final Banners o = items.get(position);
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_slider_image, container, false);
            ImageView image = v.findViewById(R.id.image);
            Glide.with(act).load(o.getUri()).into(image);
            ((ViewPager) container).addView(v);
            return v;
        }
        @Override public void destroyItem(ViewGroup container, int position, Object object) { ((ViewPager) container).removeView((RelativeLayout) object); }
    }
    public void addBottomDots(LinearLayout layout_dots, int size, int current) {
        try {
            // Creates one 15x15 pixel outline dot per page with 10-pixel side margins, then gives
            // the dot at current the filled shape. A current outside 0 to size-1 throws, and the
            // empty catch leaves all dots as outlines; a size of 0 adds no dots.
            ImageView[] dots = new ImageView[size];
            layout_dots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
                params.setMargins(10, 0, 10, 0);
                dots[i].setLayoutParams(params);
                dots[i].setImageResource(R.drawable.shape_circle_outline);
                dots[i].setColorFilter(ContextCompat.getColor(this, R.color.grey_40), PorterDuff.Mode.SRC_ATOP);
                layout_dots.addView(dots[i]);
            }
            if (dots.length > 0) {
                dots[current].setImageResource(R.drawable.shape_circle);
                dots[current].setColorFilter(ContextCompat.getColor(this, R.color.grey_40), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) { }

    }
    /**
     * These layout click handlers each launch a fixed package through appLauncher; their fallback
     * dialogs appear only after an exception there.
     */
    public void onSmartApp(View view) {
        boolean b = appLauncher(constant.defaultpackagename);
        if(!b) msgErrorShowDialog("SmartTv");
    }
    public void onSuporte(View view) {
        boolean b = appLauncher("com.anydesk.anydeskandroid");
        if(!b) msgErrorShowDialog("AnyDesk");
    }
    public void onRecados(View view) {
        Intent intent = new Intent(MainActivity.this, RecadosActivity.class);
        startActivity(intent);
    }
    public void onYoutubeApp(View view) {
        boolean b = appLauncher("com.google.android.youtube.tv");
        if(!b) msgErrorShowDialog("YouTube");
    }
    public void onNetFlixApp(View view) {
        boolean b = appLauncher("com.netflix.mediaclient");
        if(!b) msgErrorShowDialog("NetFlix");
    }
    public void OpenSDownloads(View view) {
        DialogSegurity dialog = new DialogSegurity(MainActivity.this);
        // Only a confirmed DialogSegurity goes on. The link field of the App/Current Firestore
        // document is opened; a failed read, missing data or a missing link falls back to the
        // fixed address.
        dialog.setOnChanged(changed -> {
            if(changed) {
                final LoadingDialog loadingDialog = new LoadingDialog(MainActivity.this);
                loadingDialog.show();
                FirebaseFirestore.getInstance().collection("App").document("Current").get().addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        String url = "http://app.example";
                        go(task.getResult().getData() != null && task.getResult().getData().get("link") != null ? (String) task.getResult().getData().get("link") : url);
                    } else {
                        go("http://app.example");
                    }
                    loadingDialog.dismiss();
                });
            }
        });
        dialog.show();
    }
    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it.
     */
    private void go(String url) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); }
    public void SDCardMountedReloadTileIcons(LinearLayout view) {
        // Reloads the icon of each ImageButton child of a row. Tiles whose BigOrSmallTile value is
        // "Widget" are left alone, and a failure on one child is ignored so the loop goes on.
        if(!(view.getChildCount() == 0)) {
            ImageButton i = null;
            for (int j = 0; j < view.getChildCount(); j++) {
                /* For each tile we reload their icon (if it exists)*/
                try {
                    i = (ImageButton) view.getChildAt(j);
                } catch (ClassCastException e) {
                    /* The child is not an ImageButton */
                }
                try {
                    if (!(i == null)) {
                        if (!(prefs.getString(i.getId() + "BigOrSmallTile").equals("Widget"))) {
                            i.setImageDrawable(ReturnTileButtonStates.loadAppIcons(i.getId(), getApplicationContext()));
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    public void setBackgroundImageWallpaperOnLaunchForLeanback() {
        try {
            // getDrawable returns null when the file cannot be decoded, and a null drawable clears
            // the background; the toast only appears when an exception is thrown.
            Drawable drawable = getDrawable(prefs.getString("wallpaper_location"));
            findViewById(R.id.activity_home).setBackground(drawable);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Ops, algo deu errado, tente usar um papel de parede menor", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drawable.createFromPath yields null for an unreadable file or a null path rather than
     * throwing, so callers must accept null.
     */
    private Drawable getDrawable(String location) {
        Drawable bgDrawable = null;
        try {
            bgDrawable = Drawable.createFromPath(location);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Algo deu errado, tente usar uma imagem menor.", Toast.LENGTH_SHORT).show();
        }
        return bgDrawable;
    }

    public void chooseWidget() {
        // Offers either an installed app widget or the built-in clock widget, using the shared
        // dialog_menu_list layout.
        View theView = LayoutInflater.from(this).inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn1 = dialog.findViewById(R.id.item1);
        btn1.setText("Widget instalado");
        btn1.setVisibility(View.VISIBLE);
        btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_widget), null, null, null);
        btn1.setOnClickListener(v -> {
            chooseInstalledWidget();
            dialog.dismiss();
        });

        Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btn6.setText("Widget de relógio");
        btn6.setVisibility(View.VISIBLE);
        btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_widget2), null, null, null);
        btn6.setOnClickListener(v -> {
            // The built-in clock becomes a tile in p_rowWorkingOnForWidgetAdding under a new
            // random ID. Its settings use the same dcClockSize and dcFont keys as the top-right
            // clock, starting at size 50 with the Rounded font; "IncludedWidget" sets it apart
            // from a hosted "Widget".
            final int uniqueID = HomeActivityHelper.getRandomInt(prefs);
            prefs.putIntInPreferences(50, Integer.toString(uniqueID) + "dcClockSize");
            prefs.putStringInPreferences("Rounded", Integer.toString(uniqueID) + "dcFont");

            prefs.addFavouriteItem("" + uniqueID, p_rowWorkingOnForWidgetAdding);
            prefs.putStringInPreferences(Integer.toString(0), uniqueID + "ImageOnTile");
            prefs.putIntInPreferences(0, uniqueID + "WidgetWidth");
            prefs.putIntInPreferences(0, uniqueID + "WidgetHeight");
            prefs.putStringInPreferences("IncludedWidget", uniqueID + "BigOrSmallTile");
            dialog.dismiss();
            Toast.makeText(this, "Clique no widget para configurá-lo.", Toast.LENGTH_SHORT).show();
        });
        dialog.show();
    }

    public void chooseInstalledWidget(){
        try {
            // The ID is allocated before the picker starts and travels in the intent;
            // onActivityResult either completes the widget with it or frees it when the pick is
            // cancelled. Without a picker activity, the built-in clock menu opens instead.
            final int appWidgetId = myAppWidgetHost.allocateAppWidgetId();
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
        }catch(ActivityNotFoundException e){
            Toast.makeText(this, "Dispositivos com iniciador leanback não suportam widgets de terceiros.\nIncluímos um widget de relógio.", Toast.LENGTH_LONG).show();
            chooseWidget();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning child activity makes the home items visible again, since most of them
        // are started after showHideHomeScreenItems(0). This runs before the null check, so
        // results without data restore the screen too.
        showHideHomeScreenItems(1);
        //requestCode tells which activity is returning to the MainActivity.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE_APPWIDGET:
                    FinalAddAppWidget(data, p_rowWorkingOnForWidgetAdding);
                    break;
                case REQUEST_PICK_APPWIDGET:
                    /* A new widget has been selected */
                    CreateAppWidget(data);
                    break;
                case 7113:
                    /*This code is returned when a tile creation activity finishes*/
                    final String uniqueID = data.getExtras().getString("TileID");
                    // TileID holds the tile's view ID as text; the tile must still be in the
                    // layout, or findViewById returns null.
                    final ImageButton returnTile = findViewById(Integer.parseInt(uniqueID));
                    Drawable app_icon = ReturnTileButtonStates.loadAppIcons(Integer.parseInt(uniqueID), getApplicationContext());
                    returnTile.setImageDrawable(app_icon);
                    break;
                case 4775:
                    //Returned from the apps list: show the settings options again.
                    showSettingsOptions(null);
                    break;
                // 101 comes back from SetWallpaper; the saved location is applied as the
                // background again.
                case 101:
                    setBackgroundImageWallpaperOnLaunchForLeanback();
                    break;
                case 31037:
                    /* Code is returned from when clock Activity finishes. */
                    showHideHomeScreenItems(1);
                    closeQuickViewAndRequestLastFocusedItem(null);
                    break;
                case 19047:
                    //Code comes when import configration needs to reset the home screen fully / reattach it's listeners.
                    restartLauncher();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_PICK_APPWIDGET) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                myAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    /* Hide home screen when clock runs fullscreen. */
    public void showHideHomeScreenItems(int i) {
        // On leanback or television devices only the clock and quick-launch views are toggled;
        // elsewhere the whole activity_home is. 0 hides them, and any other value shows them.
        if ((getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) || getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION))) {
            if (i == 0) {//Hide all
                findViewById(R.id.Clock_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.openQuickLaunch).setVisibility(View.INVISIBLE);
                findViewById(R.id.openQuickLaunch2).setVisibility(View.INVISIBLE);
                findViewById(R.id.QuickLaunchMainContainter).setVisibility(View.INVISIBLE);
            } else {//Show everything
                findViewById(R.id.Clock_container).setVisibility(View.VISIBLE);
                findViewById(R.id.openQuickLaunch).setVisibility(View.VISIBLE);
                findViewById(R.id.openQuickLaunch2).setVisibility(View.VISIBLE);
                findViewById(R.id.QuickLaunchMainContainter).setVisibility(View.VISIBLE);
            }
        } else {
            if (i == 0) {//Hide Activity_home
                findViewById(R.id.activity_home).setVisibility(View.INVISIBLE);
            } else {//Show Activity_home again.
                findViewById(R.id.activity_home).setVisibility(View.VISIBLE);
            }
        }
    }

    /* Called when a new app widget is selected. */
    public void CreateAppWidget(Intent data) {
        // When the widget has a configure activity, its result comes back as
        // REQUEST_CREATE_APPWIDGET. Otherwise onActivityResult is called directly with that same
        // code, so both routes end in FinalAddAppWidget with an intent that carries the widget ID.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1); //Returns -1 if cannot find an ID.
        AppWidgetProviderInfo appWidget = myAppWidgetManager.getAppWidgetInfo(appWidgetId);

        if (appWidget.configure != null) {
            // Launch over to a configure widget if needed
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidget.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            // Otherwise just add it
            onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
        }
    }

    private void FinalAddAppWidget(Intent data, String row) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidget = myAppWidgetManager.getAppWidgetInfo(appWidgetId);
        AppWidgetInfo widgetInfo = new AppWidgetInfo(appWidgetId);

        // The tile gets a random ID of its own, separate from the system appWidgetId. The
        // appWidgetId is stored under the tile's ImageOnTile key, which is how the edit menu finds
        // it when the widget is removed.
        final int uniqueID = HomeActivityHelper.getRandomInt(prefs); //NEW ID
        widgetInfo.hostView = myAppWidgetHost.createView(this, appWidgetId, appWidget);

        // The row tag and tile ID set on the host view are what the edit menu later uses to build
        // the preference keys.
        widgetInfo.hostView.setTag(row);
        widgetInfo.hostView.setId(uniqueID);
        widgetInfo.hostView.setAppWidget(appWidgetId, appWidget);

        // getLauncherCellDimensions turns the provider's minimum size, together with the workspace
        // cell, gap and preview dimensions, into a width at index 0 and a height at index 1; both
        // are stored for the tile.
        AppWidgetProviderInfo appWidgetProviderInfo = AppWidgetManager.getInstance(getBaseContext()).getAppWidgetInfo(appWidgetId);

        //cell width and height values (This includes padding)
        int[] cellSpans = widgetInfo.getLauncherCellDimensions(appWidgetProviderInfo.minWidth, appWidgetProviderInfo.minHeight,
                getResources().getDimensionPixelSize(R.dimen.workspace_cell_width),
                getResources().getDimensionPixelSize(R.dimen.workspace_cell_height),
                getResources().getDimensionPixelSize(R.dimen.workspace_width_gap),
                getResources().getDimensionPixelSize(R.dimen.workspace_height_gap),
                getResources().getDimensionPixelSize(R.dimen.preview_cell_size));

        int width = cellSpans[0];
        int height = cellSpans[1];
        // Adding a widget also makes its row visible.
        prefs.putIntInPreferences(1, row + "Visible");
        prefs.addFavouriteItem("" + uniqueID, row);
        prefs.putStringInPreferences(Integer.toString(appWidgetId), uniqueID + "ImageOnTile");
        prefs.putIntInPreferences(width, uniqueID + "WidgetWidth");
        prefs.putIntInPreferences(height, uniqueID + "WidgetHeight");
        prefs.putStringInPreferences("Widget", uniqueID + "BigOrSmallTile");

        Toast.makeText(this, "Clique no widget para configurá-lo.", Toast.LENGTH_SHORT).show();
    }

    /*Called from widget click listeners. Outside edit mode a touch on the surrounding LinearLayout is forwarded to the widget; in edit mode a context menu is shown.*/
    public void WidgetOnLongClickListenerAndEditMethod(final View LinearLayoutContainer, final int type) {
            //If type is 1 - The long view press was a widget
            //If type is 2 - The long view press was a Linear Layout
            ViewGroup parent;
            View view;

            // Type 1 receives the widget host, whose parent is its surrounding layout; type 2
            // receives the layout, whose first child is the host. Both cases end with parent as
            // the layout and view as the host.
            if(type == 1) {
                parent = (ViewGroup) LinearLayoutContainer.getParent();
                view = LinearLayoutContainer;
            } else {
                parent = (ViewGroup) LinearLayoutContainer;
                view = parent.getChildAt(0);
            }

        if (!(EditModeEnabled == 1)) {
            //Edit mode is not enabled. Simulate a tap in the middle of the view.
            if (LinearLayoutAroundWidgetTouched == 1) {
                LinearLayoutAroundWidgetTouched = 0;
                        // Instrumentation.sendPointerSync waits until the event is handled and
                        // must not be called on the main thread, so the tap is sent from a new
                        // thread that prepares its own Looper.
                        final Instrumentation inst = new Instrumentation();
                        final View viewForNewThread = LinearLayoutContainer;
                        Thread instThread = new Thread(() -> {
                            Looper.prepare();

                            View decorView = viewForNewThread.getRootView();
                            View rootView = decorView.findViewById(android.R.id.content);

                            // The tap point is the view's centre relative to the content root. A
                            // view at (400, 300) in the window, with the root at (0, 50) and a
                            // size of 200 by 100, gives (400 + 100, 250 + 50) = (500, 300).
                            int[] location = new int[2];
                            viewForNewThread.getLocationInWindow(location);
                            int x1, y1, rootX, rootY, widthMiddle, heightMiddle;

                            int[] rootLocation = new int[2];
                            rootView.getLocationInWindow(rootLocation);
                            rootX = location[0] - rootLocation[0];
                            rootY = location[1] - rootLocation[1];

                            widthMiddle = viewForNewThread.getWidth()/2;
                            heightMiddle = viewForNewThread.getHeight()/2;

                            x1 = rootX + widthMiddle;
                            y1 = rootY + heightMiddle;

                            final long downTime = SystemClock.uptimeMillis();
                            final long eventTime = downTime;
                            int metaState = 0;
                            // Down and up share one time and one point, so together they form a
                            // single tap.
                            simulationEvent = MotionEvent.obtain(
                                    downTime,
                                    eventTime,
                                    MotionEvent.ACTION_DOWN,
                                    x1,
                                    y1,
                                    metaState
                            );
                            inst.sendPointerSync(simulationEvent);
                            simulationEvent = MotionEvent.obtain(
                                    downTime,
                                    eventTime,
                                    MotionEvent.ACTION_UP,
                                    x1,
                                    y1,
                                    metaState
                            );
                            //Simulate up finger.
                            inst.sendPointerSync(simulationEvent);
                        });
                        instThread.start();
            }
        }
        // The edit menu opens only while the guard is 0; it is set to 1 while the dialog is built,
        // and each button and the end of this method set it back to 0.
        if (EditModeEnabled == 1 && preventRunningMoreThanOnce == 0) {
            preventRunningMoreThanOnce = 1;
            /* Widget long click context menu */
            View theView = LayoutInflater.from(this).inflate(R.layout.dialog_menu_list, null);
            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

            dialog.setContentView(theView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btn1 = dialog.findViewById(R.id.item1);
            btn1.setText("Resize widget");
            btn1.setVisibility(View.VISIBLE);
            btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.resize), null, null, null);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preventRunningMoreThanOnce = 0;
                    View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.resizewidget, null);
                    final NumberPicker widget_width = theView.findViewById(R.id.widget_width);
                    final NumberPicker widget_height = theView.findViewById(R.id.widget_height);

                    // Both pickers run from 0 to 2000 and start at the stored size. Any value
                    // below 100 is raised to 100 and the widget is resized live, while OK saves
                    // the raised values under the tile's WidgetWidth and WidgetHeight keys.
                    widget_width.setMinValue(0);
                    widget_width.setMaxValue(2000);
                    widget_width.setValue(prefs.getInt(view.getId() + "WidgetWidth"));
                    widget_width.setOnLongPressUpdateInterval(50);
                    widget_width.setWrapSelectorWheel(true);

                    widget_height.setMinValue(0);
                    widget_height.setMaxValue(2000);
                    widget_height.setValue(prefs.getInt(view.getId() + "WidgetHeight"));
                    widget_height.setOnLongPressUpdateInterval(50);
                    widget_height.setWrapSelectorWheel(true);

                    widget_width.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                            if (widget_width.getValue() < 100) {
                                widget_width.setValue(100);
                            }
                            reconfigureWidget(view, widget_width.getValue(), widget_height.getValue());
                        }
                    });
                    widget_height.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                            if (widget_height.getValue() < 100) {
                                widget_height.setValue(100);
                            }
                            reconfigureWidget(view, widget_width.getValue(), widget_height.getValue());
                        }
                    });

                    final Dialog wd = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    wd.setContentView(theView);
                    wd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    Button button = wd.findViewById(R.id.OK);
                    button.setOnClickListener(v1 -> {
                        widget_width.clearFocus();
                        widget_height.clearFocus();
                        if (widget_width.getValue() < 100) {
                            widget_width.setValue(100);
                        }
                        if (widget_height.getValue() < 100) {
                            widget_height.setValue(100);
                        }
                        prefs.putIntInPreferences(widget_width.getValue(), view.getId() + "WidgetWidth");
                        prefs.putIntInPreferences(widget_height.getValue(), view.getId() + "WidgetHeight");
                        reconfigureWidget(view, widget_width.getValue(), widget_height.getValue());
                        wd.dismiss();
                    });

                    wd.show();
                    dialog.dismiss();
                }
            });

            Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
            btn6.setText("Remover widget");
            btn6.setVisibility(View.VISIBLE);
            btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);
            btn6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preventRunningMoreThanOnce = 0;
                    try {
                        // The view ID is the tile's uniqueID; the appWidgetId is stored under
                        // ImageOnTile, and the tile leaves its row's list.
                        myAppWidgetHost.deleteAppWidgetId(Integer.parseInt(prefs.getString(view.getId() + "ImageOnTile")));
                        prefs.removeFavouriteItem("" + view.getId(), view.getTag().toString());
                        ((ViewGroup) view.getParent()).removeView(view);
                        ((ViewGroup) parent.getParent()).removeView(parent);
                    } catch (NullPointerException e) {
                        // A null anywhere in the removal ends here with a toast; steps already
                        // done before it are not undone.
                        Toast.makeText(getApplicationContext(), 
                                "Algo deu errado, tente novamente!",
                                Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        preventRunningMoreThanOnce = 0;
    }

    /*Used for when widget is re-sized it's size will not wrap the changed - We need to reconfigure it.*/
    public void reconfigureWidget(View child, int width, int height) {
        /*Temporarily change the size to larger to make widget resize, then it will wrap the correct size!*/
        ViewGroup.LayoutParams parm = child.getLayoutParams();
        // The same LayoutParams object is first set on the widget 10 pixels larger in each
        // direction, then changed back and set on the parent layout. A request of 300 by 200
        // applies 310 by 210 to the widget, then 300 by 200 to the object that both views now
        // share.
        parm.height = height + 10;
        parm.width = width + 10;
        child.setLayoutParams(parm);
        /*Set to correct size*/
        parm.height = height;
        parm.width = width;
        ViewGroup parent = (ViewGroup) child.getParent();
        parent.setLayoutParams(parm);
    }

    public void restoreWidget(int appWidgetId, int width, int height, String row, int currentID) {
        try {
            // getAppWidgetInfo returns null when the ID is not bound to a provider; that case and
            // any exception only show a toast.
            AppWidgetProviderInfo appWidget = myAppWidgetManager.getAppWidgetInfo(appWidgetId);
            if (appWidget != null) {
                AppWidgetInfo widgetInfo = new AppWidgetInfo(appWidgetId); //Uses data we stored, tells it what to create.
                widgetInfo.hostView = myAppWidgetHost.createView(this, appWidgetId, appWidget);
                // Receives the same row tag and tile ID as a newly added widget, so the edit menu
                // builds the same preference keys for it.
                widgetInfo.hostView.setTag(row);
                widgetInfo.hostView.setId(currentID);
                widgetInfo.hostView.setAppWidget(appWidgetId, appWidget);
            } else {
                Toast.makeText(this, "Não foi possível carregar o widget. O widget foi removido.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Não foi possível carregar o widget. O widget foi removido.", Toast.LENGTH_SHORT).show();
        }
    }

    /*Adds focus highlighting and click handling to an included widget (the clock).*/
    public void configureIncludedWidgetView(final View view, String row, int currentID, int widgetType) {
        // Makes the included widget reachable by remote focus, with the same highlight on focus as
        // the other tiles.
        view.setFocusable(true);
        view.setTag(row);
        view.setId(currentID);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundColor(Color.parseColor("#26FFFFFF"));
                } else {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // In edit mode a click opens a menu whose configure entry opens changeClockSettings with
        // this widget's ID for type 0. Outside edit mode a type 0 widget opens a clock through
        // clickClock(null), which skips the edit-mode check.
        view.setOnClickListener(v -> {
            if (EditModeEnabled == 1){
                /* Widget click in edit mode add tile context menu */
                View theView = LayoutInflater.from(this).inflate(R.layout.dialog_menu_list, null);
                final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

                dialog.setContentView(theView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button btn1 = dialog.findViewById(R.id.item1);
                btn1.setText("Configurar widget");
                btn1.setVisibility(View.VISIBLE);
                btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.resize), null, null, null);
                btn1.setOnClickListener(v1 -> {
                    if (widgetType == 0) {
                        changeClockSettings(view, currentID);
                    }
                    dialog.dismiss();
                });

                Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
                btn6.setText("Remover widget");
                btn6.setVisibility(View.VISIBLE);
                btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);
                btn6.setOnClickListener(v13 -> {
                    dialog.dismiss();
                });

                dialog.show();
            } else {

                if (widgetType == 0) {
                    clickClock(null);
                }
            }
        });
    }

    /*Creates linear layout that will surround widget.*/
    public LinearLayout CreateLinearLayoutSurroundingContainerForWidget(AppWidgetHostView host, int width, int height) {
        // A long press and a click on the host both reach WidgetOnLongClickListenerAndEditMethod
        // as type 1; unless the surrounding-layout flag is set, that only does something in edit
        // mode.
        host.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WidgetOnLongClickListenerAndEditMethod(v, 1);
                return true;
            }
        });
        host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View lastView) {
                WidgetOnLongClickListenerAndEditMethod(lastView, 1);
            }
        });
        // The wrapping layout is focusable and clickable so a remote can select the widget. Its
        // click sets the flag, and outside edit mode the handler then taps the centre of this
        // layout once.
        LinearLayout ln = new LinearLayout(this);
        ln.setOrientation(LinearLayout.HORIZONTAL);
        ln.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ln.setLayoutParams(lp);
        ln.setFocusable(true);
        ln.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                view.setBackgroundColor(Color.parseColor("#26FFFFFF"));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        ln.setClickable(true);
        // The host gets the stored width and height, and the layout wraps around it.
        ln.addView(host, new LinearLayout.LayoutParams(width, height));
        ln.setOnClickListener(v -> {
            LinearLayoutAroundWidgetTouched = 1;
            WidgetOnLongClickListenerAndEditMethod(v, 2);
        });
        return ln;
    }

    public void changeTopRightClockSettings(View i) {
        //If clock size is 0 then user has hide the clock! Show them this menu as well.
        if (prefs.getInt("0dcClockSize") == 0) {
            changeClockSettings(this.findViewById(R.id.clock), 0);
        }else {
            View theView = LayoutInflater.from(this).inflate(R.layout.dialog_menu_list, null);
            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

            dialog.setContentView(theView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btn1 = dialog.findViewById(R.id.item1);
            btn1.setText("Configurar widget");
            btn1.setVisibility(View.VISIBLE);
            btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.resize), null, null, null);
            btn1.setOnClickListener(v1 -> {
                changeClockSettings(this.findViewById(R.id.clock), 0);
                dialog.dismiss();
            });

            Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
            btn6.setText("Remover widget");
            btn6.setVisibility(View.VISIBLE);
            btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);
            // Removing the top-right clock stores size 0, hides it through configure_clock and
            // shows the clockSettings button, which becomes the way back into these settings.
            btn6.setOnClickListener(v12 -> {
                prefs.putIntInPreferences(0, "0dcClockSize"); //This will keep clock hidden until user selects different option.
                configure_clock(findViewById(R.id.clock), 0);
                findViewById(R.id.clockSettings).setVisibility(View.VISIBLE);
                dialog.dismiss();
            });

            dialog.show();
        }
    }

    public void changeClockSettings(final View view, final int id) {
        View theView = LayoutInflater.from(this).inflate(R.layout.configure_clock_row, null);
        final Spinner spinnerFontSize = theView.findViewById(R.id.spinnerFontSize);
        final Spinner spinnerFont = theView.findViewById(R.id.spinnerFont);

        //Font Size
        final ArrayList<String> fontSizes = new ArrayList<String>();
        // Sizes run from 250 down to 10 in steps of 10. They are held as text and parsed back on
        // OK.
        fontSizes.add("250");
        fontSizes.add("240");
        fontSizes.add("230");
        fontSizes.add("220");
        fontSizes.add("210");
        fontSizes.add("200");
        fontSizes.add("190");
        fontSizes.add("180");
        fontSizes.add("170");
        fontSizes.add("160");
        fontSizes.add("150");
        fontSizes.add("140");
        fontSizes.add("130");
        fontSizes.add("120");
        fontSizes.add("110");
        fontSizes.add("100");
        fontSizes.add("90");
        fontSizes.add("80");
        fontSizes.add("70");
        fontSizes.add("60");
        fontSizes.add("50");
        fontSizes.add("40");
        fontSizes.add("30");
        fontSizes.add("20");
        fontSizes.add("10");
        if (id==0) {
            //Size 0 hides the top right clock.
            fontSizes.add("0");
        }

        ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, fontSizes);
        spinnerFontSize.setAdapter(fontSizeAdapter);
        // getPosition looks up the stored size as text: a stored 50 becomes "50", found at index
        // 20.
        spinnerFontSize.setSelection(fontSizeAdapter.getPosition(String.valueOf(prefs.getInt(Integer.toString(id) + "dcClockSize"))));

        //Fonts
        final ArrayList<String> fonts = new ArrayList<String>();
        fonts.add("Default");
        fonts.add("Digital");
        fonts.add("Digital2");
        fonts.add("Rounded");
        fonts.add("Square");

        ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, fonts);
        spinnerFont.setAdapter(fontAdapter);
        // Apart from Default, these names double as font asset file names in configure_clock.
        spinnerFont.setSelection(fontAdapter.getPosition(prefs.getString(Integer.toString(id) + "dcFont")));

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button button = dialog.findViewById(R.id.OK);
        button.setOnClickListener(v -> {
            // configure_clock receives view cast to TextView, so any view passed here must be one.
            prefs.putIntInPreferences(Integer.parseInt(spinnerFontSize.getSelectedItem().toString()), Integer.toString(id) + "dcClockSize");
            prefs.putStringInPreferences(spinnerFont.getSelectedItem().toString(), Integer.toString(id) + "dcFont");
            configure_clock((TextView) view, id); //Will take text size that we already saved.
            // For the top-right clock, clockSettings is visible exactly when the saved size is 0,
            // so the clock can still be reached after it has been hidden.
            if (id == 0) {
                if (prefs.getInt("0dcClockSize") == 0) {
                    findViewById(R.id.clockSettings).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.clockSettings).setVisibility(View.INVISIBLE);
                }
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    public void configure_clock(final TextView dc, int id) {
        dc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dc.setBackgroundColor(Color.parseColor("#26FFFFFF"));
                } else {
                    dc.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // Size 0 shrinks the text to 1 and hides the view as INVISIBLE rather than GONE, so it
        // keeps its place in the layout.
        if (prefs.getInt(Integer.toString(id) + "dcClockSize") == 0) {
            dc.setTextSize(1);
            dc.setVisibility(View.INVISIBLE);
        } else {
            dc.setVisibility(View.VISIBLE);
            Typeface tf = Typeface.DEFAULT;
            try {
                if (prefs.getString(Integer.toString(id) + "dcFont").equals("Default")) {
                    tf = Typeface.DEFAULT;
                } else {
                    // Any other font name maps to an asset path, e.g. Digital gives
                    // fonts/Digital.ttf. A missing file, or a null name that fails the equals
                    // call, keeps Typeface.DEFAULT through the catch.
                    String fontPath = "fonts/" + prefs.getString(Integer.toString(id) + "dcFont") + ".ttf";
                    tf = Typeface.createFromAsset(getAssets(), fontPath);
                }
            } catch (Exception e) {/*Font file may be missing.*/}
            dc.setTypeface(tf);
            if (!(prefs.getInt(Integer.toString(id) + "dcClockSize") == 0)) {
                // setTextSize(float) takes scaled pixels, so a stored 50 means 50sp.
                dc.setTextSize(prefs.getInt(Integer.toString(id) + "dcClockSize"));
            } else {
                dc.setTextSize(30);
            }
            dc.setTextColor(Color.WHITE);
            dc.setShadowLayer(1, 2, 2, Color.BLACK);
        }
    }

    //Methods concerned with tiles and rows - including tile context menus, tile creation and moving tiles between rows.

    public String[] TilesOnARowList(String p_row) {
        // Returns the row's stored tile IDs in their saved order; callers in this class treat null
        // as a row that has never been written.
        return prefs.getFavouriteList(p_row);
    }

    /**
     * Switches edit mode on when it is off, and off when it is on.
     */
    public void OpenCloseEditLayout() {
        if (EditModeEnabled == 0) {
            EditModeEnabled = 1;
        } else {
            EditModeEnabled = 0;
        }
    }

    public void ClickListenerWhatWouldYouLikeToAdd(final ImageButton button) {
        button.setOnClickListener(v -> {
            // The row comes from the add button's tag, e.g. "TilesRow3"; TilesRow6 only offers
            // small tiles, while other rows also offer big tiles and widgets.
            final String row = v.getTag().toString();
            View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
            final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

            dialog.setContentView(theView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btn1 = dialog.findViewById(R.id.item1);
            btn1.setText("Adicionar um pequeno ladrilho");
            btn1.setVisibility(View.VISIBLE);
            btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_small_tile), null, null, null);
            btn1.setOnClickListener(v12 -> {
                createTile("Small", row);
                dialog.dismiss();
            });

            if (!row.equals("TilesRow6")) {
                Button btn2 = dialog.findViewById(R.id.item2);
                btn2.setText("Adicionar um bloco grande");
                btn2.setVisibility(View.VISIBLE);
                btn2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_large_tile), null, null, null);
                btn2.setOnClickListener(v1 -> {
                    createTile("Big", row);
                    dialog.dismiss();
                });

                Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
                btn6.setText("Adicionar widget");
                btn6.setVisibility(View.VISIBLE);
                btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_widget), null, null, null);
                btn6.setOnClickListener(v13 -> {
                    // Remembering the row here is what lets the widget chosen later, after the
                    // picker returns, land in the right row.
                    p_rowWorkingOnForWidgetAdding = row;
                    chooseWidget();
                    dialog.dismiss();
                });
            }

            dialog.show();
        });
    }

    public void ClickListenerChangeRowSetup(ImageButton button) {
        button.setOnClickListener(v -> {
            View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.rowsettings, null);
            /*Grab the tag to know what row we are working with*/
            final String rowWorkingOn = v.getTag().toString();
            final NumberPicker tileSizePicker = theView.findViewById(R.id.tilesizepicker);
            final NumberPicker rowHeightPicker = theView.findViewById(R.id.rowheightpicker);
            final Spinner SpinnerAlignRow = theView.findViewById(R.id.spinnerAlignRow);
            final Spinner SpinnerAlignTiles = theView.findViewById(R.id.spinnerAlignTiles);
            final CheckBox showRow = theView.findViewById(R.id.showRow);
            // The box is unchecked only when the saved Visible value is 0; any other value leaves
            // the layout's default state.
            if (prefs.getInt(rowWorkingOn + "Visible") == 0) {
                showRow.setChecked(false);
            }

            tileSizePicker.setMinValue(0);
            tileSizePicker.setMaxValue(999);
            tileSizePicker.setValue(prefs.getInt(rowWorkingOn + "TileHeight"));
            tileSizePicker.setOnLongPressUpdateInterval(50);
            tileSizePicker.setWrapSelectorWheel(true);

            rowHeightPicker.setMinValue(0);
            rowHeightPicker.setMaxValue(999);
            rowHeightPicker.setValue(prefs.getInt(rowWorkingOn + "Height"));
            rowHeightPicker.setOnLongPressUpdateInterval(50);
            rowHeightPicker.setWrapSelectorWheel(true);

            // Tile height and row height stay consistent, both with a minimum of 60. A tile value
            // that reaches the saved row height pulls the row picker up, and a row value at or
            // below the tile picker pulls the tile down. With a saved row of 200, tile 250 sets
            // row 250; row 150 with tile 180 sets tile 150.
            tileSizePicker.setOnValueChangedListener((numberPicker, i, i1) -> {
                if (tileSizePicker.getValue() < 60) {
                    tileSizePicker.setValue(60);
                }
                if (tileSizePicker.getValue() >= prefs.getInt(rowWorkingOn + "Height")) {
                    rowHeightPicker.setValue(tileSizePicker.getValue());
                }
            });
            rowHeightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    if (rowHeightPicker.getValue() < 60) {
                        rowHeightPicker.setValue(60);
                    }
                    if (rowHeightPicker.getValue() <= tileSizePicker.getValue()) {
                        tileSizePicker.setValue(rowHeightPicker.getValue());
                    }
                }
            });

            // TilesRow6 only exposes its height, limited to 200 here; on OK its tile height is set
            // to the same value.
            if (rowWorkingOn.equals("TilesRow6")) {
                theView.findViewById(R.id.showHideRowLinear).setVisibility(View.GONE);
                theView.findViewById(R.id.tileHeightLinear).setVisibility(View.GONE);
                theView.findViewById(R.id.alignRow).setVisibility(View.GONE);
                theView.findViewById(R.id.AlignTilesInRow).setVisibility(View.GONE);
                rowHeightPicker.setMinValue(0);
                rowHeightPicker.setMaxValue(200);
            }

            final ArrayList<String> alignRowPosition = new ArrayList<String>();
            alignRowPosition.add("Center");
            alignRowPosition.add("Left");

            ArrayAdapter<String> alignRowAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_dropdown_item, alignRowPosition);
            SpinnerAlignRow.setAdapter(alignRowAdapter);

            // The row number is the key's last character, so "TilesRow3" gives keys ending in R3
            // and Row3; this holds for single-digit row numbers.
            if (prefs.getInt("horizontalScrollView_AlignLeft_R" + rowWorkingOn.substring(rowWorkingOn.length() - 1)) == 1) {
                SpinnerAlignRow.setSelection(1);
            }

            final ArrayList<String> alignTilePosition = new ArrayList<String>();
            alignTilePosition.add("Top");
            alignTilePosition.add("Center");
            alignTilePosition.add("Bottom");

            ArrayAdapter<String> alignTileAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_dropdown_item, alignTilePosition);
            SpinnerAlignTiles.setAdapter(alignTileAdapter);
            SpinnerAlignTiles.setSelection(alignTileAdapter.getPosition(prefs.getString("LinearTilesRowGravity_Row" + rowWorkingOn.substring(rowWorkingOn.length() - 1))));

            final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.setContentView(theView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button okButton = dialog.findViewById(R.id.OK);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clearFocus commits any typed value first, then the minimum of 60 is applied
                    // again before anything is saved.
                    prefs.putIntInPreferences(showRow.isChecked() ? 1 : 0, rowWorkingOn + "Visible");
                    tileSizePicker.clearFocus();
                    rowHeightPicker.clearFocus();
                    if (tileSizePicker.getValue() < 60) {
                        tileSizePicker.setValue(60);
                    }
                    if (rowHeightPicker.getValue() < 60) {
                        rowHeightPicker.setValue(60);
                    }
                    prefs.putIntInPreferences(tileSizePicker.getValue(), rowWorkingOn + "TileHeight");
                    prefs.putIntInPreferences(rowHeightPicker.getValue(), rowWorkingOn + "Height");
                    if (rowWorkingOn.equals("TilesRow6")) {
                        prefs.putIntInPreferences(rowHeightPicker.getValue(), rowWorkingOn + "TileHeight"); //We want this synced!
                    }

                    //Not on recently installed row
                    if (!rowWorkingOn.equals("TilesRow6")) {
                        int AlignLeft = SpinnerAlignRow.getSelectedItem().toString().equals("Left") ? 1 : 0;
                        prefs.putIntInPreferences(AlignLeft, "horizontalScrollView_AlignLeft_R" + rowWorkingOn.substring(rowWorkingOn.length() - 1));
                        prefs.putStringInPreferences(SpinnerAlignTiles.getSelectedItem().toString(), "LinearTilesRowGravity_Row" + rowWorkingOn.substring(rowWorkingOn.length() - 1));
                    }
                    dialog.dismiss();
                }
            });

            Button button2 = dialog.findViewById(R.id.CANCEL);
            button2.setOnClickListener((v1) -> {
                dialog.dismiss();
            });

            dialog.show();
        });
    }

    public void createTile(String Type, final String row) {
        //Creates a new tile in the given row. Type is "Big" or "Small".
        final int uniqueId = HomeActivityHelper.getRandomInt(prefs);

        // Every new tile gets its full key set: ImageOnTile names the placeholder image for its
        // size, AppIconBGcolor is 0, AppIconSize is medium, BigOrSmallTile holds the type, and the
        // AppList key is seeded with one empty entry. A type other than Big or Small writes no
        // ImageOnTile.
        prefs.addFavouriteItem("" + uniqueId, row);
        if (Type.equals("Big")) {
            prefs.putStringInPreferences("large_tile", uniqueId + "ImageOnTile");
        } else if (Type.equals("Small")) {
            prefs.putStringInPreferences("small_tile", uniqueId + "ImageOnTile");
        }
        prefs.putIntInPreferences(0, uniqueId + "AppIconBGcolor");
        prefs.putStringInPreferences("medium", uniqueId + "AppIconSize"); //New tiles start out being medium
        prefs.putStringInPreferences(Type, uniqueId + "BigOrSmallTile");
        prefs.addFavouriteItem("", uniqueId + "AppList"); //Put an string array in SharedPrefs for the app list that goes with this tile

        // The button's height comes from the row's TileHeight, and its view ID is the tile ID,
        // which links the view to its preference keys.
        final ImageButton newTile = new ImageButton(getApplicationContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                prefs.getInt(row + "TileHeight"));
        if (row.equals("TilesRow6")) {
            //set just to close quick launch if they press up on this one button
            newTile.setNextFocusUpId(R.id.CloseQuickLaunch);
        }
        newTile.setLayoutParams(lp);
        newTile.setImageDrawable(ReturnTileButtonStates.loadAppIcons(uniqueId, getApplicationContext()));
        newTile.setBackgroundResource(0);
        newTile.setPadding(6, 5, 6, 5);
        newTile.setFocusable(true);
        newTile.setAdjustViewBounds(true);
        newTile.setScaleType(ImageView.ScaleType.FIT_XY);
        newTile.setId(uniqueId);
        newTile.setTag(row);
        setOnclickListner(newTile);
        if (!row.equals("TilesRow6")) {
            newTile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        p_LastFocusedItem = v.getId(); //save
                        Animation anim;
                        // The zoom on focus depends on the tile's height: up to 180 pixels uses
                        // scale_in_more, above 350 uses scale_in_less, so a 200-pixel tile uses
                        // scale_in. setFillAfter keeps the zoom until focus leaves, and
                        // clearAnimation then undoes it.
                        if (v.getHeight() <= 180) {
                            anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_in_more);
                        } else if (v.getHeight() > 350) {
                            anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_in_less);
                        } else {
                            anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_in);
                        }
                        v.startAnimation(anim);
                        anim.setFillAfter(true);
                    } else {
                        v.clearAnimation();
                    }
                }
            });
        }
        // Creating a tile also makes its row visible.
        prefs.putIntInPreferences(1, row + "Visible");
    }

    public void setOnclickListner(final ImageButton ib) {
        ib.setOnClickListener(v -> {
            // Tiles outside TilesRow6 are remembered so focus can return to them after the
            // quick-launch panel closes.
            if (!v.getTag().equals("TilesRow6")) {
                p_LastFocusedItem = v.getId();
            }
            //For the ability to add and remove tiles as well as create widgets.
            if (EditModeEnabled == 1) {
                changeTileSetup(ib, "" + ib.getId(), v.getTag().toString());
            } else {
                ListName = v.getId() + "AppList";
                // A list missing from preferences is seeded with one empty entry before it is
                // read.
                if (prefs.getFavouriteList(ListName) == null) {
                    prefs.addFavouriteItem("", ListName);
                }
                String[] prefsArray = prefs.getFavouriteList(ListName);
                // Exactly one non-empty package launches directly: ["pkg"] opens pkg, while [""]
                // or ["a", "b"] open TileDrawerListActivity with this list.
                if (prefsArray.length == 1 && !prefsArray[0].equals("")) {
                    try {
                        Intent intent = m_PManager.getLaunchIntentForPackage(prefsArray[0]);
                        if (intent == null) {
                            //Application not found in the launcher category try get the leanback activity
                            intent = m_PManager.getLeanbackLaunchIntentForPackage(prefsArray[0]);
                        }
                        startActivity(intent);
                    } catch (ActivityNotFoundException | NullPointerException e) {
                        // When either exception is thrown, the package is taken out of the tile's
                        // list, so that entry does not keep failing.
                        prefs.removeFavouriteItem(prefsArray[0], ListName);/*Prevents app bombing out*/
                    }
                } else {

                    //Enter drawer list of activities from chosen tile.
                    Intent intent = new Intent(MainActivity.this, TileDrawerListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("AppList", ListName);
                    // 4317 has no case in onActivityResult, so its return only shows the home
                    // items again.
                    startActivityForResult(intent, 4317);//Tells Drawer List what Row it is on when it opens
                }
            }
        });
    }

    /**
     * Runs when focus lands on an opening view; focus moves to the apps button inside the panel.
     */
    public void showQuickView(View v) {
        quickLaunchIsOpen = 1;
        findViewById(R.id.openQuickLaunch).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.apps_button).requestFocus();
        findViewById(R.id.QuickLaunchMainContainter).setVisibility(View.VISIBLE);
    }

    public void closeQuickViewAndRequestLastFocusedItem(View v) {
        quickLaunchIsOpen = 0;
        boolean hasRequestedALastFocusedItem = false;
        try {
            // While the static field is 0, the value saved by onPause, onStop or onDestroy is read
            // back.
            if (p_LastFocusedItem == 0) {
                p_LastFocusedItem = prefs.getInt("p_LastFocusedItem"); //recall
            }
            //If the last focused view has been hidden- Do not request focus on that item causing the hidden gap bug.
            //If it has not been hidden [1]- Request focus on that item.
            if (!(p_LastFocusedItem == 0) && !(findViewById(p_LastFocusedItem) == null)) {
                // The view's tag is its row key, so this reads that row's Visible flag; only a
                // value of 1 counts as shown.
                if (prefs.getInt(findViewById(p_LastFocusedItem).getTag().toString() + "Visible") == 1) {
                    findViewById(p_LastFocusedItem).requestFocus();
                    hasRequestedALastFocusedItem = true;
                }
            }
            if (hasRequestedALastFocusedItem == false) {
                findViewById(R.id.activity_home).requestFocus();
            }
        } catch (Exception e) {
            findViewById(R.id.activity_home).requestFocus(); //If fails then > requests activity_home
        }
        findViewById(R.id.QuickLaunchMainContainter).setVisibility(View.INVISIBLE);
        findViewById(R.id.openQuickLaunch).setVisibility(View.VISIBLE);
    }

    public void clearAppList() {
        prefs.clearAllLists();
    }

    public void showApps(View v) {
        DialogSegurity dialog = new DialogSegurity(MainActivity.this);
        // DialogSegurity reports through setOnChanged, and only true goes on; here that opens the
        // full apps list with request code 4775, after whose return the settings menu opens again.
        dialog.setOnChanged(changed -> {
            if(changed) {
                closeQuickViewAndRequestLastFocusedItem(null);
                showHideHomeScreenItems(0);
                Intent intent = new Intent(MainActivity.this, AppsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 4775);
            }
        });
        dialog.show();
    }

    public void OpenSettings(View v) {
        DialogSegurity dialog = new DialogSegurity(MainActivity.this);
        dialog.setOnChanged(changed -> {
            if (changed) {
                // In edit mode the settings button manages its own app list; otherwise it acts
                // like a tile whose list is SettingsList.
                if (EditModeEnabled == 1) {
                    settingsContextMenu();
                    return;
                } else {

                    ListName = "SettingsList";
                    String[] prefsArray = prefs.getFavouriteList("SettingsList");

                    // An empty first entry means no app has been chosen, so the system settings
                    // open, with the drawer as the fallback when no activity handles
                    // ACTION_SETTINGS.
                    if (prefsArray[0].equals("")) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        try {
                            startActivityForResult(intent, 0);
                        } catch (ActivityNotFoundException e) {
                            //Enter drawer list of activities from chosen tile.
                            Intent i = new Intent(MainActivity.this, TileDrawerListActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            i.putExtra("AppList", ListName);
                            startActivityForResult(i, 4317);
                        }
                    } else if (prefsArray.length == 1 && !prefsArray[0].equals("")) {
                        //See if an installed app has this package name - delete if not.
                        if (isPackageInstalled(prefsArray[0], ListName)) {
                            PackageManager manager = getPackageManager();
                            Intent intent = manager.getLaunchIntentForPackage(prefsArray[0]);
                            if (intent == null) {
                                //Application not found in the launcher category try get the leanback activity
                                intent = manager.getLeanbackLaunchIntentForPackage(prefsArray[0]);
                            }
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, TileDrawerListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("AppList", ListName);
                        startActivityForResult(intent, 4317);
                    }
                }
                // Runs after every confirmed path except the edit-mode return above.
                closeQuickViewAndRequestLastFocusedItem(null);
            }
        });
        dialog.show();
    }

    public void changeTileSetup(final View v, final String tileID, final String row) {
        final Intent intent = new Intent(MainActivity.this, AddRemoveAppsActivity.class);
        // AddRemoveAppsActivity edits the tile's own list, named by the tile ID plus AppList.
        intent.putExtra("AppList", tileID + "AppList");

        View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn1 = dialog.findViewById(R.id.item1);
        btn1.setText("Adicionar/Remover aplicativos");
        btn1.setVisibility(View.VISIBLE);
        btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_remove_applications), null, null, null);
        btn1.setOnClickListener(v1 -> {
            showHideHomeScreenItems(0);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 0);
            dialog.dismiss();
        });

        Button btn2 = dialog.findViewById(R.id.item2);
        btn2.setText("Alterar a imagem do ladrilho");
        btn2.setVisibility(View.VISIBLE);
        btn2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.change_tile_image), null, null, null);
        btn2.setOnClickListener(v12 -> {
            // Without the read permission, the image menu still opens first and the permission
            // request is shown after it.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                changeTileImage(tileID);
                dialog.dismiss();
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            } else {
                changeTileImage(tileID);
                dialog.dismiss();
            }
        });


        Button btn3 = dialog.findViewById(R.id.item3);
        btn3.setText("Mover ladrilho");
        btn3.setVisibility(View.VISIBLE);
        btn3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.move_tile), null, null, null);
        btn3.setOnClickListener(v13 -> {
            // moveTile expects the numeric tile ID and the row key taken from the tile's tag.
            moveTile(Integer.parseInt(tileID), row);
            dialog.dismiss();
        });

        Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btn6.setText("Remover ladrilho");
        btn6.setVisibility(View.VISIBLE);
        btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*Offers the ways to change the image of a tile*/
    public void changeTileImage(final String tileID) {
        View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn1 = dialog.findViewById(R.id.item1);
        btn1.setText("Criar bloco a partir do ícone/banner do aplicativo");
        btn1.setVisibility(View.VISIBLE);
        btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icons), null, null, null);
        // All three choices return with request code 7113, which reloads the tile's icon from the
        // TileID extra; the first two also hide the home items while they run.
        // FLAG_ACTIVITY_NO_HISTORY keeps those activities off the back stack once they are left.
        btn1.setOnClickListener(v1 -> {
            showHideHomeScreenItems(0);
            Intent intent = new Intent(getApplicationContext(), CreateTileFromApplicationIcon.class);
            intent.putExtra("tileID", tileID);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 7113);
            dialog.dismiss();
        });

        Button btn2 = dialog.findViewById(R.id.item2);
        btn2.setText("Mudar para um ladrilho incluído");
        btn2.setVisibility(View.VISIBLE);
        btn2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.change_tile_image), null, null, null);
        btn2.setOnClickListener(v12 -> {
            showHideHomeScreenItems(0);
            Intent intent = new Intent(getApplicationContext(), ChangeTileToACustomTile.class);
            intent.putExtra("tileID", tileID);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 7113);
            dialog.dismiss();
        });

        Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btn6.setText("Criar ladrilho usando imagem");
        btn6.setVisibility(View.VISIBLE);
        btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper), null, null, null);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreateTileFromImage.class);
                intent.putExtra("tileID", tileID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 7113);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Moves a tile out of currentRow and into newRow. The tile is removed before it is inserted, so a
     * move within one row never leaves a duplicate, and the index refers to the list without the
     * tile.
     */
    public void moveChildView(int tileID, String currentRow, String newRow, int position) {
        int i = 0;
        // Positions on TilesRow6 are shifted down by 3 to match moveTile's picker, which starts at
        // 4 there: picker value 4 becomes index 3 and then 0.
        if (currentRow.equals("TilesRow6")) {
            i = (position - 3);
        } else {
            i = position;
        }
        prefs.removeFavouriteItem("" + tileID, currentRow);
        addTileToNewRow(tileID, newRow, i);
    }

    public void addTileToNewRow(int tileID, String newRow, int pos) {
        if (!(TilesOnARowList(newRow) == null)) {
            // The row is rewritten in full: the existing IDs are copied, the new one is inserted
            // at pos, the list is cleared, and every ID is added back in order. pos must lie
            // between 0 and the list's size; with [a, b, c] and pos 1 the row becomes [a, tile, b,
            // c].
            ArrayList<String> rowTiles = new ArrayList<>(Arrays.asList(TilesOnARowList(newRow)));
            rowTiles.add(pos, "" + tileID); //Insert at index
            prefs.clearList(newRow);
            //Add all the tiles that now on the new row.
            for (int m = 0; m < rowTiles.size(); m++) {
                prefs.addFavouriteItem("" + rowTiles.get(m), newRow);
            }
        } else {
            prefs.addFavouriteItem("" + tileID, newRow);
        }

    }

    /**
     * Shows a dialog to move a tile to another row and position.
     */
    public void moveTile(int tileID, String currentRow) {
        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        View promptView = layoutInflater.inflate(R.layout.move_tile, null);
        final NumberPicker row = promptView.findViewById(R.id.row);
        final NumberPicker position = promptView.findViewById(R.id.position);
        // Regular rows run from 1 to 5, and the picker starts at the tile's own row, read from the
        // last digit of the key.
        row.setMinValue(1);
        row.setMaxValue(5);
        row.setValue(Integer.parseInt(currentRow.substring(currentRow.length() - 1))); /*Takes row number from currentRow*/
        row.setWrapSelectorWheel(true);

        position.setMinValue(1);
        position.setOnLongPressUpdateInterval(50);
        position.setWrapSelectorWheel(true);

        /*The 6th row only allows positions from 4 and hides the row picker*/
        if (currentRow.equals("TilesRow6")) {
            row.setMaxValue(6);
            row.setValue(6);
            promptView.findViewById(R.id.RowLinear).setVisibility(View.GONE);
            position.setMinValue(4);
        }

        // The last position is the end of the row: its tiles without this one, plus one.
        position.setMaxValue(position.getMinValue() - 1 + TilesOnARowList(currentRow).length);
        // Changing the row resets the position to 1 and sets the last position: a row of 3 tiles
        // allows 4 as another row and 3 as the tile's own row, which loses the tile before the
        // insert. With 2 tiles on TilesRow6, positions initially run from 4 to 5.
        row.setOnValueChangedListener((numberPicker, oldRow, newRow) -> {
            String[] tiles = TilesOnARowList("TilesRow" + newRow); // null for a row never used
            position.setMaxValue((tiles == null ? 0 : tiles.length) + (("TilesRow" + newRow).equals(currentRow) ? 0 : 1));
            position.setValue(1);
        });

        position.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            }
        });

        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(promptView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = dialog.findViewById(R.id.OK);
        button.setOnClickListener(v -> {
            // The picker is 1-based and the list is 0-based, so the value is lowered by one before
            // moveChildView.
            moveChildView(tileID, currentRow, "TilesRow" + row.getValue(), position.getValue() - 1);
            dialog.dismiss();
        });
        dialog.show();
    }

    private boolean isPackageInstalled(String packagename, String listName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // A package that cannot be found is also removed from listName, so this check changes
            // the stored list; isPackageInstalledDoesNotAffectList is the variant that leaves
            // lists untouched.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            prefs.removeFavouriteItem(packagename, listName); //If it is not installed we remove it from list.
            installed = false;
        }
        return installed;
    }

    public void settingsContextMenu() {
        View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn1 = dialog.findViewById(R.id.item1);
        btn1.setText("Adicionar/Remover aplicativos");
        btn1.setVisibility(View.VISIBLE);
        btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_remove_applications), null, null, null);
        btn1.setOnClickListener(v1 -> {
            showHideHomeScreenItems(0);
            Intent intent = new Intent(this, AddRemoveAppsActivity.class);
            intent.putExtra("AppList", "SettingsList");
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Edits SettingsList, the list that OpenSettings reads outside edit mode.
            startActivityForResult(intent, 4317);
            dialog.dismiss();
        });

        Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btn6.setText("Limpar aplicativos e redefinir para o padrão");
        btn6.setVisibility(View.VISIBLE);
        btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);
        btn6.setOnClickListener(v13 -> {
            prefs.clearList("SettingsList");
            dialog.dismiss();
        });
        dialog.show();
    }


    public void showSettingsOptions(View view) {
        //Pops up settings menu with options.
        try {
            // Each confirmed opening closes the quick-launch panel and shows four choices. The
            // sub-menus call this method again when cancelled, which asks for confirmation once
            // more.
            DialogSegurity dialog = new DialogSegurity(MainActivity.this);
            dialog.setOnChanged(changed -> {
                if(changed){
                    closeQuickViewAndRequestLastFocusedItem(null);
                    View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
                    final Dialog d = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

                    d.setContentView(theView);
                    d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final Button btn2 = d.findViewById(R.id.item2);
                    btn2.setText("Aparência");
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setOnClickListener(v -> {
                        changeLauncherAppearance();
                        d.dismiss();
                    });

                    final Button btn3 = d.findViewById(R.id.item3);
                    btn3.setText("Papel de parede");
                    btn3.setVisibility(View.VISIBLE);
                    btn3.setOnClickListener(v -> {
                        // As with tile images, the menu opens before the permission request is
                        // shown.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            set_or_remove_wallpaper();
                            d.dismiss();
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                        } else {
                            set_or_remove_wallpaper();
                            d.dismiss();
                        }
                    });

                    final Button btn4 = d.findViewById(R.id.item4);
                    btn4.setText("Definir inicializador padrão (compatibilidade limitada)");
                    btn4.setVisibility(View.VISIBLE);
                    btn4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetPreferedLauncher();
                            d.dismiss();
                        }
                    });

                    final Button btn5 = d.findViewById(R.id.item5);
                    btn5.setText("Importar/Exportar configuração do iniciador");
                    btn5.setVisibility(View.VISIBLE);
                    btn5.setOnClickListener(v -> {
                        //Call method to import config
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            importExportConfig();
                            d.dismiss();
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                        } else {
                            importExportConfig();
                            d.dismiss();
                        }
                    });

                    d.show();
                }
            });
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());

        }
    }

    public void changeLauncherAppearance() {
        View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.change_launcher_appearance, null);
        final Spinner spinnerTileFontSize = theView.findViewById(R.id.spinnerTileFontSize);
        final Spinner spinnerAppDrawerFontSize = theView.findViewById(R.id.spinnerAppDrawerFontSize);
        final Spinner spinnerAppDrawerColumns = theView.findViewById(R.id.spinnerAppDrawerColumns);

        //Tile font sizes
        final ArrayList<String> TileFonts = new ArrayList<String>();
        TileFonts.add("Small");
        TileFonts.add("Medium");
        TileFonts.add("Large");
        TileFonts.add("No text");

        ArrayAdapter<String> tileList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TileFonts);
        spinnerTileFontSize.setAdapter(tileList);
        // Each spinner starts at the saved choice. The keys dynamic_gridview_textsize,
        // mainAppDraw_gridview_textsize and NumberofAppDrawerColumns are written only on OK, with
        // the column count parsed back to an int, e.g. "4" to 4.
        spinnerTileFontSize.setSelection(tileList.getPosition(String.valueOf(prefs.getString("dynamic_gridview_textsize"))));

        //App drawer font sizes
        final ArrayList<String> appDrawerTextSize = new ArrayList<String>();
        appDrawerTextSize.add("Small");
        appDrawerTextSize.add("Medium");
        appDrawerTextSize.add("Large");

        ArrayAdapter<String> drawerList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, appDrawerTextSize);
        spinnerAppDrawerFontSize.setAdapter(drawerList);
        spinnerAppDrawerFontSize.setSelection(drawerList.getPosition(prefs.getString("mainAppDraw_gridview_textsize")));

        //App drawer columns
        final ArrayList<String> columns = new ArrayList<String>();
        columns.add("1");
        columns.add("2");
        columns.add("3");
        columns.add("4");
        columns.add("5");
        columns.add("6");
        columns.add("7");

        ArrayAdapter<String> drawerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, columns);
        spinnerAppDrawerColumns.setAdapter(drawerAdapter);
        spinnerAppDrawerColumns.setSelection(drawerAdapter.getPosition(String.valueOf(prefs.getInt("NumberofAppDrawerColumns"))));


        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling with back returns to the settings menu; OK only dismisses, which does not
        // fire the cancel listener.
        dialog.setOnCancelListener(dialog1 -> {
            showSettingsOptions(null);
        });

        Button button = dialog.findViewById(R.id.OK);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putStringInPreferences(spinnerTileFontSize.getSelectedItem().toString(), "dynamic_gridview_textsize");
                prefs.putStringInPreferences(spinnerAppDrawerFontSize.getSelectedItem().toString(), "mainAppDraw_gridview_textsize");
                prefs.putIntInPreferences(Integer.parseInt(spinnerAppDrawerColumns.getSelectedItem().toString()), "NumberofAppDrawerColumns");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void importExportConfig() {
        View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(dialog1 -> {
            showSettingsOptions(null);
        });

        Button btn1 = dialog.findViewById(R.id.item1);
        btn1.setText("Importar configuração");
        btn1.setVisibility(View.VISIBLE);
        btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.import_configuration), null, null, null);
        btn1.setOnClickListener(v -> {
            // Edit mode is switched off before an import; the import result 19047 recreates the
            // activity, and the static flag would otherwise carry over into the new instance.
            if (EditModeEnabled == 1) {
                OpenCloseEditLayout();
            }
            importSharedPreferences();
            dialog.dismiss();
        });

        Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btn6.setText("Configuração de exportação");
        btn6.setVisibility(View.VISIBLE);
        btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.export_configuration), null, null, null);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export runs with request code 0, which has no case in onActivityResult.
                exportSharedPreferences();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void set_or_remove_wallpaper() {
        View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        dialog.setContentView(theView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(dialog1 -> {
            showSettingsOptions(null);
        });

        Button btn1 = dialog.findViewById(R.id.item1);
        btn1.setText("Definir papel de parede");
        btn1.setVisibility(View.VISIBLE);
        btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper), null, null, null);
        btn1.setOnClickListener(v -> {
            setWallpaperChooseMethod();
            dialog.dismiss();
        });

        Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btn6.setText("Remover papel de parede");
        btn6.setVisibility(View.VISIBLE);
        btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing forgets the saved location in every case; TV devices then drop the
                // layout background, and other devices clear the system wallpaper, with an
                // IOException only logged.
                prefs.removeItem("wallpaper_location");
                if ((getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) || getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION))) {
                    /* Leanback devices don't have a wallpaper so remove the background wallpaper */
                    findViewById(R.id.activity_home).setBackground(null);
                } else {
                    try {
                        WallpaperManager.getInstance(getApplicationContext()).clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void setWallpaperChooseMethod() {
        /*If the device is a leanback device then there is no wallpaper so skip the resize methods */
        if ((getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) || getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION))) {
            setWallpaper();
        } else {
            View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
            final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.setContentView(theView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnCancelListener(dialog1 -> {
                showSettingsOptions(null);
            });

            Button btn1 = dialog.findViewById(R.id.item1);
            btn1.setText("Resize & fit");
            btn1.setVisibility(View.VISIBLE);
            btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper), null, null, null);
            btn1.setOnClickListener(v -> {
                // On other devices the chosen method is stored under SetWallpaperMethod as method1
                // or method2 before SetWallpaper starts.
                prefs.putStringInPreferences("method1", "SetWallpaperMethod");
                setWallpaper();
                dialog.dismiss();
            });

            Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
            btn6.setText("No manipulation");
            btn6.setVisibility(View.VISIBLE);
            btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper), null, null, null);
            btn6.setOnClickListener(v -> {
                prefs.putStringInPreferences("method2", "SetWallpaperMethod");
                setWallpaper();
                dialog.dismiss();
            });

            dialog.show();
        }
    }

    public void setWallpaper() {
        Intent intent = new Intent(MainActivity.this, SetWallpaper.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        MainActivity.this.startActivityForResult(intent, 101); //When that activity finishes onAcitivtyResult(requestcode) is called.
    }

    public void clickClock(View v) {
        // Only a real view in edit mode opens the clock settings; internal callers pass null and
        // always go on to launch a clock.
        if (EditModeEnabled == 1 && v != null) {
            //Open clock settings dialog.
            changeTopRightClockSettings(null);
        } else {
            try {
                // The array mixes clock package names with descriptive labels. The labels contain
                // spaces, which no package name has, so the installed check fails for them and the
                // loop moves on.
                final String[] clockList = {
                        // Alarm clock applications
                        "com.google.android.deskclock",
                        "Standard Alarm",
                        "com.android.alarmclock",
                        "com.android.alarmclock.AlarmClock",
                        "Sony Alarm",
                        "com.sonyericsson.alarm",
                        "com.sonyericsson.alarm.Alarm",
                        "Sony Ericsson Xperia Z",
                        "com.sonyericsson.organizer",
                        "com.sonyericsson.organizer.Organizer_WorldClock",
                        "ASUS Alarm Clock",
                        "com.asus.alarmclock",
                        "com.asus.alarmclock.AlarmClock",
                        "ASUS Desk Clock",
                        "com.asus.deskclock",
                        "com.asus.deskclock.DeskClock",
                        "HTC Alarm ClockDT",
                        "com.htc.android.worldclock",
                        "com.htc.android.worldclock.WorldClockTabControl",
                        "Standard Alarm ClockDT",
                        "com.android.deskclock",
                        "com.android.deskclock.AlarmClock",
                        "Froyo Nexus Alarm ClockDT",
                        "com.android.deskclock.DeskClock",
                        "Moto Blur Alarm ClockDT",
                        "com.motorola.blur.alarmclock",
                        "com.motorola.blur.alarmclock.AlarmClock",
                        "Samsung Galaxy S",
                        "com.sec.android.app.clockpackage.ClockPackage",
                        "com.sec.android.app.clockpackage",
                        "com.macropinch.axe",
                        "com.apalon.myclockfree",
                        "com.alarmclock.xtreme.free",
                };
                boolean hasCheckedForAClock = false;
                // The first installed package ends the search; if it has no launch intent, the
                // built-in full-screen clock opens instead.
                for (int a = 0; a < clockList.length && !hasCheckedForAClock; a++) {
                    final String clockName = clockList[a];
                    if (isPackageInstalledDoesNotAffectList(clockName)) {
                        final Intent intent = this.getPackageManager().getLaunchIntentForPackage(clockName);
                        if (intent == null) {
                            openclock();
                        } else {
                            startActivity(intent);
                        }
                        hasCheckedForAClock = true;
                    }
                }
                if (hasCheckedForAClock == false) {
                    /*Was unable to find app based on package Name - Open in built clock.*/
                    openclock();
                }
            } catch (NullPointerException e) {
                openclock();
            }
        }
    }

    private void openclock() {
        showHideHomeScreenItems(0); //so it does not show on top of our clock while loading.
        Intent intent = new Intent(this, ClockFullScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Returns with 31037, which shows the home items again and restores the last focus.
        startActivityForResult(intent, 31037);
    }

    private boolean isPackageInstalledDoesNotAffectList(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // Unlike isPackageInstalled, a missing package only yields false and leaves every list
            // as it is.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void resetPreferedLauncher() {
        try {
                /*Start settings menu to change default launcher*/
                PackageManager packageManager = getPackageManager();
                // ResetLauncherPref is enabled only while the home intent is sent and is disabled
                // right after; DONT_KILL_APP keeps this process running across both changes, and
                // any exception is ignored.
                ComponentName componentName = new ComponentName(MainActivity.this, ResetLauncherPref.class);
                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                );
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                startActivity(selector);

                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                );
        } catch (Exception e) {
        }
    }

    public void importSharedPreferences() {
        /*Starts ImportLauncherConfiguration and resumes MainActivity onActivityResult when it ends.*/
        Intent intent = new Intent(this, ImportLauncherConfiguration.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 19047);
    }

    public void restartLauncher() {
        /*Restarts launcher after an import - Gets called from onActivityResult*/
        recreate();
    }

    public void exportSharedPreferences() {
        Intent export = new Intent(this, ExportLauncherConfiguration.class);
        export.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(export, 0);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the quick-launch panel in every state, and it never finishes this
        // activity.
        closeQuickViewAndRequestLastFocusedItem(null);
        /* Back never closes the launcher. In preview mode it offers to return to editing. */
        if (!(EditModeEnabled == 1) && previewModeEnabled == 1) {
            View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
            final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.setContentView(theView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button btn1 = dialog.findViewById(R.id.item1);
            btn1.setText("Return to Edit Layout");
            btn1.setVisibility(View.VISIBLE);
            btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_layout), null, null, null);
            // Return to Edit Layout turns edit mode back on and leaves previewModeEnabled at 1.
            btn1.setOnClickListener(v -> {
                OpenCloseEditLayout();
                dialog.dismiss();
            });

            Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
            btn6.setText("Finished Editing");
            btn6.setVisibility(View.VISIBLE);
            btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.green_tick), null, null, null);
            btn6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewModeEnabled = 0;
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else if (EditModeEnabled == 1) {
            /* Back in edit mode switches on preview mode */
            previewModeEnabled = 1;
            OpenCloseEditLayout();
        }
    }

    @Override
    public void onDestroy() {
        // Reports the device as offline, saves the last focused tile, stops the banner runnable
        // and detaches the block listener.
        ContaViewModel.onOnline(false, MainActivity.this);
        prefs.putIntInPreferences(p_LastFocusedItem, "p_LastFocusedItem");
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (livreListener != null) {
            FirebaseDatabase.getInstance().getReference().child("App").child("livre").removeEventListener(livreListener);
        }
        // The widget host is still null when onCreate returned at the login check, which the
        // NullPointerException catch covers.
        try {
            myAppWidgetHost.stopListening();
        } catch (NullPointerException ex) {

        }
    }

    @Override
    public void onStop() {
        prefs.putIntInPreferences(p_LastFocusedItem, "p_LastFocusedItem");
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports online before the login check, then shows the home items, restores focus and
        // asks for fresh account data; the open flag in showApp keeps that data from launching the
        // client app again.
        ContaViewModel.onOnline(true, MainActivity.this);
        if(prefs.getLogin().equals("...")){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        showHideHomeScreenItems(1);
        closeQuickViewAndRequestLastFocusedItem(null);

        cViewModel.update(MainActivity.this);
    }

    @Override
    public void onPause() {
        ContaViewModel.onOnline(false, MainActivity.this);
        // Saving here as well as in onStop and onDestroy keeps the stored focus current whenever
        // the activity leaves the foreground.
        prefs.putIntInPreferences(p_LastFocusedItem, "p_LastFocusedItem");
        super.onPause();
    }

    public void loadFocusOnItemMethods() {
        // Focus landing on either opening view shows the quick-launch panel, and focus landing on
        // CloseQuickLaunch closes it again.
        findViewById(R.id.openQuickLaunch).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showQuickView(v);
            }
        });
        findViewById(R.id.openQuickLaunch2).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showQuickView(v);
            }
        });
        findViewById(R.id.CloseQuickLaunch).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                closeQuickViewAndRequestLastFocusedItem(v);
            }
        });
        //A touch anywhere closes the open quick launch.
        findViewById(R.id.touchInterceptor).setOnTouchListener((v, event) -> {
            if (quickLaunchIsOpen == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
                closeQuickViewAndRequestLastFocusedItem(null);
            }
            // Returns false so the touch still reaches the views underneath.
            return false;
        });
    }

    /**
     * Static read of the edit flag for other classes; 1 means edit mode.
     */
    public static int IsEditModeEnabled() {
        return EditModeEnabled;
    }

    public void checkIfDemoExpired() {
        // A stored DemoExpired of 1 shows the prompt at once; otherwise the saved start timestamp,
        // in the same yyyyMMddhhmmss pattern, is compared with the current time.
        if (prefs.getInt("DemoExpired") == 1) {
            demoExpiredPrompt();
        } else if (prefs.getString("demoVersionStartDate") != null) {
            String startDate = prefs.getString("demoVersionStartDate");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
            String now = format.format(new Date());
            Date currentDate = null;
            Date demoStartDate = null;
            try {
                demoStartDate = format.parse(startDate);
                currentDate = format.parse(now);
            } catch (Exception e) {}
            //The demo expires after more than 5 days.
            if (Math.abs(Math.floor((currentDate.getTime() - demoStartDate.getTime()) / 86400000L)) > 5.0) {
                prefs.putIntInPreferences(1, "DemoExpired");
                demoExpiredPrompt();
            }
        }
    }

    public void demoExpiredPrompt() {
        View theView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_menu_list, null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(theView);
        // Cannot be cancelled, so one of the four buttons has to be chosen.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn1 = dialog.findViewById(R.id.item1);
        btn1.setText("Reinicie o teste e reinicie o iniciador");
        btn1.setVisibility(View.VISIBLE);
        btn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_widget), null, null, null);
        btn1.setOnClickListener(v -> {
            // Clears every stored list and then recreates the activity.
            clearAppList();
            recreate();
            dialog.dismiss();
        });

        Button btn2 = dialog.findViewById(R.id.item2);
        btn2.setText("Exportar configuração para importar para a versão completa");
        btn2.setVisibility(View.VISIBLE);
        btn2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.export_configuration), null, null, null);
        btn2.setOnClickListener(v -> {
            // The permission request does not wait for an answer; the import/export menu opens
            // right away.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
            importExportConfig();
            dialog.dismiss();
        });

        Button btn3 = dialog.findViewById(R.id.item3);
        btn3.setText("Abra a versão completa na Play Store");
        btn3.setVisibility(View.VISIBLE);
        btn3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_remove_applications), null, null, null);
        btn3.setOnClickListener(v -> {
            try {
                // Tries the store app scheme first and falls back to the web page when no activity
                // handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.tv.com")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=dxidev.toptvlauncher2")));
            }
            dialog.dismiss();
        });

        Button btn6 = dialog.findViewById(R.id.item6_lastitem_thishasdifferent_bg);
        btn6.setText("Desinstalar");
        btn6.setVisibility(View.VISIBLE);
        btn6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.remove_tile), null, null, null);
        btn6.setOnClickListener(v -> {
            // Opens this app's system details page, from which it can be uninstalled.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Has an empty body, so a click routed here does nothing.
     */
    public void onClick(View view) {
    }

    /**
     * Returns false, reporting the long press as not handled.
     */
    public boolean onLongClick(View v) {
        return false;
    }

    public void onUpdate(View view) {

    }

    /**
     * Returns 0 whatever size and row are passed.
     */
    public int getPositionOfChildView(int size, String row) {
        return 0;
    }

}
