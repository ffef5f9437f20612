/*
 * Lets the user pick a picture for one launcher tile from a fixed catalogue of built-in icons, and
 * saves that choice in preferences. onCreate creates the preference helper and the layout, then
 * calls loadApps. loadApps reads the tile number from the launching intent and picks the "Big"
 * catalogue or the other one from that tile's stored size. It adds extra entries when any of a set
 * of packages is installed, sorts the list and passes it to loadListView. loadListView binds the
 * shared apps list to a grid and attaches the click handler, which saves the tapped entry under
 * keys prefixed with the tile number and finishes with RESULT_OK.
 */
package app.tv.com.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.tv.com.R;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.AppDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Started for a result. It needs a string extra "tileID" that holds a decimal integer. It returns
 * RESULT_OK after a pick, and the default cancelled result when it is closed with back or when
 * setup fails.
 */
public class ChangeTileToACustomTile extends Activity {

	/**
	 * The catalogue shown in the grid. loadApps rebuilds it, and both getView and onItemClick read
	 * it by grid position, so its order after sorting is the order the user sees and the order
	 * clicks map to.
	 */
	public List <AppDetail> apps;
	private PackageManager manager;
	private GridView gridViewList;
	private ImageButton btn;
	private String appPackageName1 ="";
	/**
	 * Created in onCreate before loadApps runs. loadApps reads the tile's size from it, getView
	 * reads the label text-size setting, and the click handler writes the selection, so all three
	 * depend on it existing first.
	 */
	public SharedPreference prefs;


	/**
	 * The activity itself, kept in a field so the anonymous adapter can pass it to
	 * setTextAppearance and isPackageInstalled can reach the PackageManager through it.
	 */
	Activity context = this;

    /**
     * The steps run in a fixed order: prefs must exist before loadApps reads it, and
     * setContentView must come before loadListView looks up R.id.icon_selector, which lives in
     * this layout.
     */
    @Override
	public void onCreate(Bundle icicle) {
		// Activity requires the superclass call. Android throws SuperNotCalledException if an
		// onCreate override skips it.
		super.onCreate(icicle);
		// Everything after super.onCreate sits inside this try. A missing or non-numeric "tileID",
		// a null size preference or a missing view ends in the toast and finish below instead of a
		// crash.
		try {
			
			prefs = new SharedPreference(getApplicationContext());
			setContentView(R.layout.gridview3columns);
			// The drawerBannerColour button from the gridview3columns layout only has its text
			// changed here; this class attaches no click handling to it.
			Button drawerBannerColour = findViewById(R.id.drawerBannerColour);
			drawerBannerColour.setText("Select Tile");
			loadApps();
		} catch (Exception e) {
			// Nothing has been written to preferences at this point, because saving only happens
			// on a grid click. finish without setResult leaves the result as RESULT_CANCELED, so a
			// waiting caller sees a cancel.
			Toast.makeText(getApplicationContext(), "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Only forwards to super. Nothing is reloaded when the screen becomes visible again, so the
	 * grid keeps the list built in onCreate.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Each AppDetail pairs three values: a label shown as text, an icon drawable shown as the
	 * image, and a name string shown in a third view and later parsed as an integer by the click
	 * handler. Name and icon are set separately, so changing an entry's icon does not change what
	 * gets saved for that entry. After building the list for the tile's size, this method sorts it
	 * and hands it to loadListView.
	 */
	public void loadApps() {

		manager = getPackageManager();
		// A new list on every call, so running loadApps again replaces the catalogue instead of
		// adding duplicates to the old one.
		apps = new ArrayList<>();
		String theTileID = getIntent().getStringExtra("tileID");
		// An extra of "3" gives tileID 3, and the size key becomes "3BigOrSmallTile". A null or
		// non-numeric extra such as "abc" throws NumberFormatException, which reaches the catch in
		// onCreate.
		int	tileID =Integer.parseInt(theTileID);
		AppDetail app ;
        // Only the exact string "Big" picks the first catalogue. "Small", an empty string or any
        // other value goes to the else branch. If getString returns null, calling equals on it
        // throws NullPointerException, which onCreate's catch handles.
        if (prefs.getString(tileID+"BigOrSmallTile").equals("Big")) {
             // Every entry below repeats one pattern: a new AppDetail, then its label and name
             // literals, then its icon, then add. The single variable app is reassigned for each
             // entry, so every add must come after that entry's fields are set and before the next
             // new AppDetail, or the wrong object would be changed.
             app = new AppDetail();app.label = "Cinema";app.name = "2130837833";
            app.icon = getResources().getDrawable(R.drawable._cinema_small);
            apps.add(app);
            app = new AppDetail();app.label = "Amazon Instant Video";app.name = "2130837796";
            app.icon = getResources().getDrawable(R.drawable._amazonl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Hulu";app.name = "2130837926";
            app.icon = getResources().getDrawable(R.drawable._hulul_small);
            apps.add(app);
            app = new AppDetail();app.label = "Kodi";app.name = "2130837945";
            app.icon = getResources().getDrawable(R.drawable._kodil_small);
            apps.add(app);
            app = new AppDetail();app.label = "Netlix";app.name = "2130837988";
            app.icon = getResources().getDrawable(R.drawable._netflixl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Netlix 2";app.name = "2130837987";
            app.icon = getResources().getDrawable(R.drawable._netflix2l_small);
            apps.add(app);
            app = new AppDetail();app.label = "Plex";app.name = "2130838007";
            app.icon = getResources().getDrawable(R.drawable._plexl_small);
            apps.add(app);
            app = new AppDetail();app.label = "TV Catchup";app.name = "2130837821";
            app.icon = getResources().getDrawable(R.drawable._catchupl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Sky";app.name = "2130838057";
            app.icon = getResources().getDrawable(R.drawable._skyl_small);
            apps.add(app);
            app = new AppDetail();app.label = "HBO";app.name = "2130837915";
            app.icon = getResources().getDrawable(R.drawable._hbol_small);
            apps.add(app);
            app = new AppDetail();app.label = "HD Cinema";app.name = "2130837917";
            app.icon = getResources().getDrawable(R.drawable._hdcinemal_small);
            apps.add(app);
            app = new AppDetail();app.label = "XBMC";app.name = "2130838118";
            app.icon = getResources().getDrawable(R.drawable._xbmcl_small);
            apps.add(app);
            app = new AppDetail();app.label = "YouTube";app.name = "2130838122";
            app.icon = getResources().getDrawable(R.drawable._youtubel_small);
            apps.add(app);
            app = new AppDetail();app.label = "Film";app.name = "2130837889";
            app.icon = getResources().getDrawable(R.drawable._filml_small);
            apps.add(app);
            app = new AppDetail();app.label = "Sky 2";app.name = "2130838055";
            app.icon = getResources().getDrawable(R.drawable._sky2l_small);
            apps.add(app);
            app = new AppDetail();app.label = "Now TV";app.name = "2130837991";
            app.icon = getResources().getDrawable(R.drawable._nowtvl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Sky Go";app.name = "2130838059";
            app.icon = getResources().getDrawable(R.drawable._skygol_small);
            apps.add(app);
            app = new AppDetail();app.label = "YouTube 2";app.name = "2130838120";
            app.icon = getResources().getDrawable(R.drawable._youtube2l_small);
            apps.add(app);
            app = new AppDetail();app.label = "Slingbox";app.name = "2130838064";
            app.icon = getResources().getDrawable(R.drawable._slingboxl_small);
            apps.add(app);
            
            app = new AppDetail();app.label = "SPMC";app.name = "2130838071";
            app.icon = getResources().getDrawable(R.drawable._spmcl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Sling Television";app.name = "2130838062";
            app.icon = getResources().getDrawable(R.drawable._sling_televisionl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Crackle";app.name = "2130837847";
            app.icon = getResources().getDrawable(R.drawable._cracklel_small);
            apps.add(app);
            app = new AppDetail();app.label = "Crackle 2";app.name = "2130837845";
            app.icon = getResources().getDrawable(R.drawable._crackle2l_small);
            apps.add(app);
            app = new AppDetail();app.label = "Hulu 2";app.name = "2130837924";
            app.icon = getResources().getDrawable(R.drawable._hulu2l_small);
            apps.add(app);
            
            // Labels in this list can also appear in the small catalogue, Flatscreen TV among
            // them, but each catalogue uses its own name string and drawable. A tile's saved value
            // therefore depends on which catalogue it was picked from.
            app = new AppDetail();app.label = "Flatscreen TV";app.name = "2130837895";
            app.icon = getResources().getDrawable(R.drawable._flatscreentvl_small);
            apps.add(app);
            
            app = new AppDetail();app.label = "Browser";app.name = "2130837812";
            app.icon = getResources().getDrawable(R.drawable._browserl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Browser 2";app.name = "2130837811";
            app.icon = getResources().getDrawable(R.drawable._browser2l_small);
            apps.add(app);
            app = new AppDetail();app.label = "Document";app.name = "2130837856";
            app.icon = getResources().getDrawable(R.drawable._documentl_small);
            apps.add(app);
           
            app = new AppDetail();app.label = "Emulator";app.name = "2130837869";
            app.icon = getResources().getDrawable(R.drawable._emulatorl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Game";app.name = "2130837910";
            app.icon = getResources().getDrawable(R.drawable._gamel_small);
            apps.add(app);
            app = new AppDetail();app.label = "Media";app.name = "2130837958";
            app.icon = getResources().getDrawable(R.drawable._medial_small);
            apps.add(app);
            app = new AppDetail();app.label = "Media 2";app.name = "2130837954";
            app.icon = getResources().getDrawable(R.drawable._media2l_small);
            apps.add(app);
            app = new AppDetail();app.label = "Movies";app.name = "2130837977";
            app.icon = getResources().getDrawable(R.drawable._moviesl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Music";app.name = "2130837981";
            app.icon = getResources().getDrawable(R.drawable._musicl_small);
            apps.add(app);
            app = new AppDetail();app.label = "People";app.name = "2130837996";
            app.icon = getResources().getDrawable(R.drawable._peoplel_small);
            apps.add(app);
            app = new AppDetail();app.label = "Popcorn";app.name = "2130838014";
            app.icon = getResources().getDrawable(R.drawable._popcornl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Radio";app.name = "2130838022";
            app.icon = getResources().getDrawable(R.drawable._radiol_small);
            apps.add(app);
            app = new AppDetail();app.label = "Screencast";app.name = "2130838041";
            app.icon = getResources().getDrawable(R.drawable._screencastl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Social";app.name = "2130838067";
            app.icon = getResources().getDrawable(R.drawable._sociall_small);
            apps.add(app);
            app = new AppDetail();app.label = "Store";app.name = "2130838081";
            app.icon = getResources().getDrawable(R.drawable._storel_small);
            apps.add(app);
            app = new AppDetail();app.label = "TV";app.name = "2130838099";
            app.icon = getResources().getDrawable(R.drawable._tvl_small);
            apps.add(app);
            app = new AppDetail();app.label = "Weather";app.name = "2130838111";
            app.icon = getResources().getDrawable(R.drawable._weatherl_small);
            apps.add(app);

            // Both catalogues use the same R.drawable._transparent image for Transparent, but with
            // different name strings. The two picks look identical in the grid yet store different
            // values.
            app = new AppDetail();app.label = "Transparent";app.name = "2130837677";
            app.icon = getResources().getDrawable(R.drawable._transparent);
            apps.add(app);

            // From here the big catalogue uses the *_largebuttonstate_small drawables. They go
            // into the same list and the same sort, so where they sit in this code has no effect
            // on grid order.
            app = new AppDetail();app.label = "Chrome";app.name = "2130837824";
            app.icon = getResources().getDrawable(R.drawable.chrome_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Cinema 2";app.name = "2130837829";
            app.icon = getResources().getDrawable(R.drawable.cinema2_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Film 2";app.name = "2130837881";
            app.icon = getResources().getDrawable(R.drawable.film2_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Film 3";app.name = "2130837885";
            app.icon = getResources().getDrawable(R.drawable.film3_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Firefox";app.name = "2130837891";
            app.icon = getResources().getDrawable(R.drawable.firefox_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Gallery";app.name = "2130837907";
            app.icon = getResources().getDrawable(R.drawable.gallery_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Gallery 2";app.name = "2130837903";
            app.icon = getResources().getDrawable(R.drawable.gallery2_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "IMDB";app.name = "2130837936";
            app.icon = getResources().getDrawable(R.drawable.imdb_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Movie";app.name = "2130837971";
            app.icon = getResources().getDrawable(R.drawable.movie_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Ted";app.name = "2130838085";
            app.icon = getResources().getDrawable(R.drawable.ted_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Television";app.name = "2130838088";
            app.icon = getResources().getDrawable(R.drawable.television_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Iflix";app.name = "2130837932";
            app.icon = getResources().getDrawable(R.drawable.iflix_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Spotify";app.name = "2130838078";
            app.icon = getResources().getDrawable(R.drawable.spotify_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Spotify 2";app.name = "2130838074";
            app.icon = getResources().getDrawable(R.drawable.spotify2_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Cassette";app.name = "2130837819";
            app.icon = getResources().getDrawable(R.drawable.cassette_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Contacts";app.name = "2130837841";
            app.icon = getResources().getDrawable(R.drawable.contacts_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Country Road";app.name = "2130837843";
            app.icon = getResources().getDrawable(R.drawable.country_road_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Equalizer";app.name = "2130837874";
            app.icon = getResources().getDrawable(R.drawable.equalizer_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Equalizer 2";app.name = "2130837872";
            app.icon = getResources().getDrawable(R.drawable.equalizer2_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Message";app.name = "2130837961";
            app.icon = getResources().getDrawable(R.drawable.message_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Microphone";app.name = "2130837966";
            app.icon = getResources().getDrawable(R.drawable.microphone_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Music 2";app.name = "2130837979";
            app.icon = getResources().getDrawable(R.drawable.music2_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Phone";app.name = "2130837998";
            app.icon = getResources().getDrawable(R.drawable.phone_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Podcast";app.name = "2130838011";
            app.icon = getResources().getDrawable(R.drawable.podcast_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Radio 2";app.name = "2130838020";
            app.icon = getResources().getDrawable(R.drawable.radio2_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "TV 2";app.name = "2130838097";
            app.icon = getResources().getDrawable(R.drawable.tv_curved_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Simple Radio";app.name = "2130838051";
            app.icon = getResources().getDrawable(R.drawable.simple_radio_largebuttonstate_small);
            apps.add(app);
            app = new AppDetail();app.label = "Play Store";app.name = "2130838004";
            app.icon = getResources().getDrawable(R.drawable.play_store_largebuttonstate_small);
            apps.add(app);


            // The 15 checks are joined with ||, so evaluation stops at the first installed
            // package. When none is installed, all 15 PackageManager lookups run. The small branch
            // checks the same 15 package names.
            if (isPackageInstalled("org.bananatech.film.eng") || isPackageInstalled("com.dnproteam.funboxhd") || isPackageInstalled("com.dndevteam.megahd") ||
                    isPackageInstalled("com.app.mftinsatller") || isPackageInstalled("com.mobdro.android") || isPackageInstalled("com.dndgroups.moviehd.ui") ||
                    isPackageInstalled("com.ggagroups.moviehd.ui") || isPackageInstalled("com.naonline.ctponlinebox") || isPackageInstalled("com.playboxhd.cinema2") ||
                    isPackageInstalled("com.tdo.showbox") || isPackageInstalled("org.uktvnow.livetv.app") ||
                    isPackageInstalled("pct.droid") || isPackageInstalled("dp.ws.popcorntime") || isPackageInstalled("com.aptoide.partners.wookie_apps") || isPackageInstalled("cm.aptoidetv.pt.wookie_apps")) {

                // Added only when the check above is true. They join the list before
                // Collections.sort, so they are mixed in among the fixed entries rather than shown
                // after them.
                app = new AppDetail();app.label = "Show Box";app.name = "2130838048";
                app.icon = getResources().getDrawable(R.drawable._showbox2l_small);
                apps.add(app);
                app = new AppDetail();app.label = "Wookie";app.name = "2130838115";
                app.icon = getResources().getDrawable(R.drawable._wookiel_small);
                apps.add(app);
                app = new AppDetail();app.label = "Movies HD";app.name = "2130837975";
                app.icon = getResources().getDrawable(R.drawable._movies_hdl_small);
                apps.add(app);
                app = new AppDetail();app.label = "Cartoon";app.name = "2130837816";
                app.icon = getResources().getDrawable(R.drawable.cartoon_largebuttonstate_small);
                apps.add(app);


            }


        } else {
            // The catalogue for every tile whose size is not "Big". Labels such as Browser, Hulu
            // and Kodi repeat from the big list, but with other name strings and the plain _small
            // drawables, so an entry from one list cannot stand in for the same label in the
            // other.
            app = new AppDetail();
            app.label = "Browser";
            app.name = "2130837813";
            app.icon = getResources().getDrawable(R.drawable._browser_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Game";
            app.name = "2130837911";
            app.icon = getResources().getDrawable(R.drawable._game_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Mail";
            app.name = "2130837953";
            app.icon = getResources().getDrawable(R.drawable._mail_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Media";
            app.name = "2130837959";
            app.icon = getResources().getDrawable(R.drawable._media_small);
           apps.add(app);

            app = new AppDetail();
            app.label = "Music";
            app.name = "2130837982";
            app.icon = getResources().getDrawable(R.drawable._music_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Screencast";
            app.name = "2130838042";
            app.icon = getResources().getDrawable(R.drawable._screencast_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Social";
            app.name = "2130838068";
            app.icon = getResources().getDrawable(R.drawable._social_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Store";
            app.name = "2130838082";
            app.icon = getResources().getDrawable(R.drawable._store_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Amazon";
            app.name = "2130837798";
            app.icon = getResources().getDrawable(R.drawable._amazon_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Headphones";
            app.name = "2130837919";
            app.icon = getResources().getDrawable(R.drawable._headphones_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Hulu";
            app.name = "2130837927";
            app.icon = getResources().getDrawable(R.drawable._hulu_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Kodi";
            app.name = "2130837946";
            app.icon = getResources().getDrawable(R.drawable._kodi_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Netflix";
            app.name = "2130837986";
            app.icon = getResources().getDrawable(R.drawable._netflix_small);
           apps.add(app);

            app = new AppDetail();
            app.label = "Netflix 2";
            app.name = "2130837985";
            app.icon = getResources().getDrawable(R.drawable._netflix2_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "People";
            app.name = "2130837997";
            app.icon = getResources().getDrawable(R.drawable._people_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Plex";
            app.name = "2130838008";
            app.icon = getResources().getDrawable(R.drawable._plex_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "TV";
            app.name = "2130838100";
            app.icon = getResources().getDrawable(R.drawable._tv_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Document";
            app.name = "2130837857";
            app.icon = getResources().getDrawable(R.drawable._document_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Radio";
            app.name = "2130838023";
            app.icon = getResources().getDrawable(R.drawable._radio_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Weather";
            app.name = "2130838112";
            app.icon = getResources().getDrawable(R.drawable._weather_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Skype";
            app.name = "2130838061";
            app.icon = getResources().getDrawable(R.drawable._skype_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Gallery";
            app.name = "2130837909";
            app.icon = getResources().getDrawable(R.drawable._gallery_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "TV Catchup";
            app.name = "2130837822";
            app.icon = getResources().getDrawable(R.drawable._catchup_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Sky";
            app.name = "2130838058";
            app.icon = getResources().getDrawable(R.drawable._sky_small);
          apps.add(app);

            app = new AppDetail();
            app.label = "HBO";
            app.name = "2130837916";
            app.icon = getResources().getDrawable(R.drawable._hbo_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Crackle";
            app.name = "2130837848";
            app.icon = getResources().getDrawable(R.drawable._crackle_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "CraveTV";
            app.name = "2130837849";
            app.icon = getResources().getDrawable(R.drawable._cravetv_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "BBC";
            app.name = "2130837807";
            app.icon = getResources().getDrawable(R.drawable._bbc_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "ITV Player";
            app.name = "2130837942";
            app.icon = getResources().getDrawable(R.drawable._itvplayer_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Spotify";
            app.name = "2130838080";
            app.icon = getResources().getDrawable(R.drawable._spotify_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Spotify 2";
            app.name = "2130838076";
            app.icon = getResources().getDrawable(R.drawable.spotify2buttonstate_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "YouTube";
            app.name = "2130838123";
            app.icon = getResources().getDrawable(R.drawable._youtube_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Chrome";
            app.name = "2130837826";
            app.icon = getResources().getDrawable(R.drawable._chrome_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Movies";
            app.name = "2130837978";
            app.icon = getResources().getDrawable(R.drawable._movies_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "HD Cinema";
            app.name = "2130837918";
            app.icon = getResources().getDrawable(R.drawable._hdcinema_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Vudu";
            app.name = "2130838109";
            app.icon = getResources().getDrawable(R.drawable._vudu_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "IMDB";
            app.name = "2130837938";
            app.icon = getResources().getDrawable(R.drawable._imdb_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "News";
            app.name = "2130837990";
            app.icon = getResources().getDrawable(R.drawable._news_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "XBMC";
            app.name = "2130838119";
            app.icon = getResources().getDrawable(R.drawable._xbmc_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Firefox";
            app.name = "2130837893";
            app.icon = getResources().getDrawable(R.drawable._firefox_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "App Killer";
            app.name = "2130837804";
            app.icon = getResources().getDrawable(R.drawable._appkiller_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Security";
            app.name = "2130838043";
            app.icon = getResources().getDrawable(R.drawable._security_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Utility";
            app.name = "2130838106";
            app.icon = getResources().getDrawable(R.drawable._utility_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "TuneIn";
            app.name = "2130838096";
            app.icon = getResources().getDrawable(R.drawable._tunein_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Twitch";
            app.name = "2130838102";
            app.icon = getResources().getDrawable(R.drawable._twitch_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Songza";
            app.name = "2130838069";
            app.icon = getResources().getDrawable(R.drawable._songza_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "PlutoTV";
            app.name = "2130838010";
            app.icon = getResources().getDrawable(R.drawable._plutotv_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Vevo";
            app.name = "2130838107";
            app.icon = getResources().getDrawable(R.drawable._vevo_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Play Store";
            app.name = "2130838006";
            app.icon = getResources().getDrawable(R.drawable._play_store_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Play Store 2";
            app.name = "2130838003";
            app.icon = getResources().getDrawable(R.drawable._play_store2buttonstate_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Red Bull TV";
            app.name = "2130838025";
            app.icon = getResources().getDrawable(R.drawable._red_bull_tv_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "VLC";
            app.name = "2130838108";
            app.icon = getResources().getDrawable(R.drawable._vlc_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "TED";
            app.name = "2130838087";
            app.icon = getResources().getDrawable(R.drawable._ted_small);
            apps.add(app);

                // The entries from here down to Power follow the same pattern as above; their
                // uneven indentation has no effect.
                app = new AppDetail();
                app.label = "Arcade";
                app.name = "2130837805";
                app.icon = getResources().getDrawable(R.drawable._arcade_small);
                apps.add(app);
    			app = new AppDetail();
    			app.label = "Crown";
    			app.name = "2130837850";
    			app.icon = getResources().getDrawable(R.drawable._crown_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Dice";
    			app.name = "2130837854";
    			app.icon = getResources().getDrawable(R.drawable._dice_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Dropbox";
    			app.name = "2130837858";
    			app.icon = getResources().getDrawable(R.drawable._dropbox_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Emulator";
    			app.name = "2130837870";
    			app.icon = getResources().getDrawable(R.drawable._emulator_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Fighting";
    			app.name = "2130837880";
    			app.icon = getResources().getDrawable(R.drawable._fighting_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Film";
    			app.name = "2130837890";
    			app.icon = getResources().getDrawable(R.drawable._film_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Flags";
    			app.name = "2130837894";
    			app.icon = getResources().getDrawable(R.drawable._flags_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Joystick";
    			app.name = "2130837943";
    			app.icon = getResources().getDrawable(R.drawable._joystick_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Mail 2";
    			app.name = "2130837951";
    			app.icon = getResources().getDrawable(R.drawable._mail2_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Mail 3";
    			app.name = "2130837952";
    			app.icon = getResources().getDrawable(R.drawable._mail3_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Media 2";
    			app.name = "2130837955";
    			app.icon = getResources().getDrawable(R.drawable._media2_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Media 3";
    			app.name = "2130837956";
    			app.icon = getResources().getDrawable(R.drawable._media3_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Media 4";
    			app.name = "2130837957";
    			app.icon = getResources().getDrawable(R.drawable._media4_small);
    			apps.add(app);
    			app = new AppDetail();
    			app.label = "Messaging";
    			app.name = "2130837963";
    			app.icon = getResources().getDrawable(R.drawable._messaging_small);
    			apps.add(app);
   			app = new AppDetail();
   			app.label = "Microphone";
   			app.name = "2130837968";
   			app.icon = getResources().getDrawable(R.drawable._microphone_small);
   			apps.add(app);
   			app = new AppDetail();
   			app.label = "Outlook";
   			app.name = "2130837994";
   			app.icon = getResources().getDrawable(R.drawable._outlook_small);
   			apps.add(app);
			app = new AppDetail();
			app.label = "Phone";
			app.name = "2130838000";
			app.icon = getResources().getDrawable(R.drawable._phone_small);
			apps.add(app);
    		app = new AppDetail();
   			app.label = "Pictures";
   			app.name = "2130838001";
   			app.icon = getResources().getDrawable(R.drawable._pictures_small);
   			apps.add(app);
			app = new AppDetail();
			app.label = "Retro";
			app.name = "2130838031";
			app.icon = getResources().getDrawable(R.drawable._retro_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Sky 2";
			app.name = "2130838056";
			app.icon = getResources().getDrawable(R.drawable._sky2_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Sport";
			app.name = "2130838073";
			app.icon = getResources().getDrawable(R.drawable._sport_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Whatsapp";
			app.name = "2130838113";
			app.icon = getResources().getDrawable(R.drawable._whatsapp_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Power";
			app.name = "2130838016";
			app.icon = getResources().getDrawable(R.drawable._power_small);
			apps.add(app);

            app = new AppDetail();
            app.label = "All4";
            app.name = "2130837794";
            app.icon = getResources().getDrawable(R.drawable._all4_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "Facebook";
            app.name = "2130837879";
            app.icon = getResources().getDrawable(R.drawable._facebook_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "IPlayer";
            app.name = "2130837941";
            app.icon = getResources().getDrawable(R.drawable._iplayer_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "My Apps";
            app.name = "2130837984";
            app.icon = getResources().getDrawable(R.drawable._my_apps_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "NowTV";
            app.name = "2130837992";
            app.icon = getResources().getDrawable(R.drawable._nowtv_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "Pandora";
            app.name = "2130837995";
            app.icon = getResources().getDrawable(R.drawable._pandora_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "Sky Go";
            app.name = "2130838060";
            app.icon = getResources().getDrawable(R.drawable._skygo_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "Speed";
            app.name = "2130838070";
            app.icon = getResources().getDrawable(R.drawable._speed_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "TeamViewer";
            app.name = "2130838084";
            app.icon = getResources().getDrawable(R.drawable._teamviewer_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "TVPlayer";
            app.name = "2130838101";
            app.icon = getResources().getDrawable(R.drawable._tvplayer_small);
            apps.add(app);

    		app = new AppDetail();
			app.label = "Amazon Apps";
			app.name = "2130837795";
			app.icon = getResources().getDrawable(R.drawable._amazon_apps_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Amazon Shopping";
			app.name = "2130837797";
			app.icon = getResources().getDrawable(R.drawable._amazon_shopping_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Box";
			app.name = "2130837810";
			app.icon = getResources().getDrawable(R.drawable._box_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Ebay";
			app.name = "2130837859";
			app.icon = getResources().getDrawable(R.drawable._ebay_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "EPSXE";
			app.name = "2130837871";
			app.icon = getResources().getDrawable(R.drawable._epsxe_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Met Office";
			app.name = "2130837964";
			app.icon = getResources().getDrawable(R.drawable._met_office_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Popcorn";
			app.name = "2130838015";
			app.icon = getResources().getDrawable(R.drawable._popcorn_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Retroarch";
			app.name = "2130838030";
			app.icon = getResources().getDrawable(R.drawable._retroarch_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "FolderSync";
			app.name = "2130837902";
			app.icon = getResources().getDrawable(R.drawable._foldersync_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Mediahhh";
			app.name = "2130837960";
			app.icon = getResources().getDrawable(R.drawable._mediahhh_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "MX Player";
			app.name = "2130837983";
			app.icon = getResources().getDrawable(R.drawable._mx_player_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Gmail";
			app.name = "2130837912";
			app.icon = getResources().getDrawable(R.drawable._gmail_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Slingbox";
			app.name = "2130838065";
			app.icon = getResources().getDrawable(R.drawable._slingbox_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "YouTube 2";
			app.name = "2130838121";
			app.icon = getResources().getDrawable(R.drawable._youtube2_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Disc";
			app.name = "2130837855";
			app.icon = getResources().getDrawable(R.drawable._disc_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Record";
			app.name = "2130838024";
			app.icon = getResources().getDrawable(R.drawable._record_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "SPMC";
			app.name = "2130838072";
			app.icon = getResources().getDrawable(R.drawable._spmc_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Sling Television";
			app.name = "2130838063";
			app.icon = getResources().getDrawable(R.drawable._sling_television_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Archos";
			app.name = "2130837806";
			app.icon = getResources().getDrawable(R.drawable._archos_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Crackle 2";
			app.name = "2130837846";
			app.icon = getResources().getDrawable(R.drawable._crackle2_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Hulu 2";
			app.name = "2130837925";
			app.icon = getResources().getDrawable(R.drawable._hulu2_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "SVT Play";
			app.name = "2130838083";
			app.icon = getResources().getDrawable(R.drawable._svtplay_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "PureVPN";
			app.name = "2130838018";
			app.icon = getResources().getDrawable(R.drawable._purevpn_small);
			apps.add(app);

			app = new AppDetail();
			app.label = "NPO";
			app.name = "2130837993";
			app.icon = getResources().getDrawable(R.drawable._npo_small);
			apps.add(app);

			// The 4OD label begins with a digit, as 9Jumping does below. Where such labels land in
			// the grid depends on AppDetail's comparison, not on where they are added here.
			app = new AppDetail();
			app.label = "4OD";
			app.name = "2130837505";
			app.icon = getResources().getDrawable(R.drawable._4od_small);
			apps.add(app);

			app = new AppDetail();
			app.label = "Calendar";
			app.name = "2130837815";
			app.icon = getResources().getDrawable(R.drawable._calendar_small);
			 apps.add(app);
			 app = new AppDetail();
			 app.label = "Clock";
			 app.name = "2130837834";
			 app.icon = getResources().getDrawable(R.drawable._clock_small);
			 apps.add(app);
			 app = new AppDetail();
			 app.label = "Demand 5";
			 app.name = "2130837852";
			 app.icon = getResources().getDrawable(R.drawable._demand5_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Emby";
			app.name = "2130837867";
			app.icon = getResources().getDrawable(R.drawable._emby_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Google Photos";
			app.name = "2130837913";
			app.icon = getResources().getDrawable(R.drawable._google_photos_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Play Movies";
			app.name = "2130838002";
			app.icon = getResources().getDrawable(R.drawable._play_movies_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "9Jumping";
			app.name = "2130837507";
			app.icon = getResources().getDrawable(R.drawable._9jumping_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "TENplay";
			app.name = "2130838092";
			app.icon = getResources().getDrawable(R.drawable._tenplay_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "SBS On Demand";
			app.name = "2130838040";
			app.icon = getResources().getDrawable(R.drawable._sbs_on_demand_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "ABC iview";
			app.name = "2130837746";
			app.icon = getResources().getDrawable(R.drawable._abc_iview_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "ABC Kids iview";
			app.name = "2130837747";
			app.icon = getResources().getDrawable(R.drawable._abc_kids_iview_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Plus7";
			app.name = "2130838009";
			app.icon = getResources().getDrawable(R.drawable._plus7_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "News Republic";
			app.name = "2130837989";
			app.icon = getResources().getDrawable(R.drawable._news_republic_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "BuzzFeed";
			app.name = "2130837814";
			app.icon = getResources().getDrawable(R.drawable._buzzfeed_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "Dailymotion";
			app.name = "2130837851";
			app.icon = getResources().getDrawable(R.drawable._dailymotion_small);
			apps.add(app);
			app = new AppDetail();
			app.label = "KewlTV";
			app.name = "2130837944";
			app.icon = getResources().getDrawable(R.drawable._kewltv_small);
			apps.add(app);

			app = new AppDetail();
			app.label = "Flatscreen TV";
			app.name = "2130837555";
			app.icon = getResources().getDrawable(R.drawable._flatscreentv_small);
			apps.add(app);

            app = new AppDetail();
            app.label = "Transparent";
            app.name = "2130837671";
            app.icon = getResources().getDrawable(R.drawable._transparent);
            apps.add(app);

            // The small catalogue now adds *buttonstate_small drawables. Labels such as Cinema 2,
            // Film 2 and Iflix appear in the big catalogue too, with largebuttonstate drawables
            // and different name strings.
            app = new AppDetail();
            app.label = "Cinema";
            app.name = "2130837827";
            app.icon = getResources().getDrawable(R.drawable.cinema1buttonstate_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Cinema 2";
            app.name = "2130837831";
            app.icon = getResources().getDrawable(R.drawable.cinema2buttonstate_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "Film 2";
            app.name = "2130837883";
            app.icon = getResources().getDrawable(R.drawable.film2buttonstate_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "Film 3";
            app.name = "2130837887";
            app.icon = getResources().getDrawable(R.drawable.film3buttonstate_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Gallery 2";
            app.name = "2130837905";
            app.icon = getResources().getDrawable(R.drawable.gallery2buttonstate_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Movie";
            app.name = "2130837973";
            app.icon = getResources().getDrawable(R.drawable.moviebuttonstate_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Television";
            app.name = "2130838090";
            app.icon = getResources().getDrawable(R.drawable.televisionbuttonstate_small);
            apps.add(app);
            app = new AppDetail();
            app.label = "Iflix";
            app.name = "2130837934";
            app.icon = getResources().getDrawable(R.drawable.iflixbuttonstate_small);
            apps.add(app);

            app = new AppDetail();
            app.label = "Simple Radio";
            app.name = "2130838053";
            app.icon = getResources().getDrawable(R.drawable.simple_radiobuttonstate_small);
            apps.add(app);


			// The same condition as in the big branch. Here it adds eleven entries instead of
			// four, including UKTV 2, MFT and Mobdro, which the big catalogue does not offer.
			if (isPackageInstalled("org.bananatech.film.eng") || isPackageInstalled("com.dnproteam.funboxhd") || isPackageInstalled("com.dndevteam.megahd") ||
                    isPackageInstalled("com.app.mftinsatller") || isPackageInstalled("com.mobdro.android") || isPackageInstalled("com.dndgroups.moviehd.ui") ||
                    isPackageInstalled("com.ggagroups.moviehd.ui") || isPackageInstalled("com.naonline.ctponlinebox") || isPackageInstalled("com.playboxhd.cinema2") ||
					isPackageInstalled("com.tdo.showbox") || isPackageInstalled("org.uktvnow.livetv.app") ||
					isPackageInstalled("pct.droid") || isPackageInstalled("dp.ws.popcorntime") || isPackageInstalled( "com.aptoide.partners.wookie_apps") || isPackageInstalled("cm.aptoidetv.pt.wookie_apps")) {

				app = new AppDetail();
				app.label = "UKTV 2";
				app.name = "2130838104";
				app.icon = getResources().getDrawable(R.drawable._uktv2_small);
				apps.add(app);
				app = new AppDetail();
				app.label = "Wookie";
				app.name = "2130838117";
				app.icon = getResources().getDrawable(R.drawable._wookie_small);
				apps.add(app);
				app = new AppDetail();
				app.label = "Wookie Store";
				app.name = "2130838116";
				app.icon = getResources().getDrawable(R.drawable._wookie_store_small);
				apps.add(app);

				app = new AppDetail();
				app.label = "Popcorn 2";
				app.name = "2130838013";
				app.icon = getResources().getDrawable(R.drawable._popcorn2_small);
				apps.add(app);

				app = new AppDetail();
				app.label = "UK TV";
				app.name = "2130838103";
				app.icon = getResources().getDrawable(R.drawable._uk_tv_small);
				apps.add(app);

				app = new AppDetail();
				app.label = "Show Box 2";
				app.name = "2130838049";
				app.icon = getResources().getDrawable(R.drawable._showbox2_small);
				apps.add(app);

				app = new AppDetail();
				app.label = "MFT";
				app.name = "2130837965";
				app.icon = getResources().getDrawable(R.drawable._mft_small);
				apps.add(app);
				app = new AppDetail();
				app.label = "Mobdro";
				app.name = "2130837969";
				app.icon = getResources().getDrawable(R.drawable._mobdro_small);
				apps.add(app);
				app = new AppDetail();
				app.label = "Movies HD";
				app.name = "2130837976";
				app.icon = getResources().getDrawable(R.drawable._movies_hd_small);
				apps.add(app);
				app = new AppDetail();
				app.label = "Cartoon";
				app.name = "2130837818";
				app.icon = getResources().getDrawable(R.drawable._cartoon_small);
				apps.add(app);
				app = new AppDetail();
				app.label = "Show Box";
				app.name = "2130838050";
				app.icon = getResources().getDrawable(R.drawable._showbox_small);
				apps.add(app);
			}
		}

		// Sorts in place by AppDetail's natural ordering; AppDetail must implement Comparable for
		// this call to compile. Grid order comes from that compareTo, not from the order entries
		// were added. The sort must finish before loadListView, because the adapter and the click
		// handler both read apps by position.
		Collections.sort(apps);

		// Called only after the list is complete, so the adapter never sees a list that is half
		// built.
		loadListView();
	}

	  /**
	   * The adapter is built on the same apps object, not a copy taken here. Positions reported by
	   * the grid therefore index straight into the list that onItemClick reads.
	   */
	  private void loadListView() {
	        gridViewList = findViewById(R.id.icon_selector);

	        // The layout id and list go to ArrayAdapter, but getView is overridden, so
	        // ArrayAdapter's default single-TextView binding is never used. The adapter still
	        // takes its item count from apps.
	        ArrayAdapter<AppDetail> adapter = new ArrayAdapter<AppDetail>(this,
	        R.layout.gridviewitem3columns_icon_textrightoficon,
	                apps) {
	            @Override
	            public View getView(int position, View convertView, ViewGroup parent) {
	                // Grid items are recycled. A view is inflated only when the grid has none to
	                // reuse, and the icon, label and name below are set on every call, so a reused
	                // view never shows the previous item's data.
	                if (convertView == null) {
	                    convertView = getLayoutInflater().inflate(R.layout.gridviewitem3columns_icon_textrightoficon, null);
	                }

	                ImageView appIcon = convertView.findViewById(R.id.item_app_icon);
	                // The Drawables were loaded once in loadApps. Binding only hands over those
	                // references and does no resource loading while the grid scrolls.
	                appIcon.setImageDrawable(apps.get(position).icon);

	                TextView appLabel = convertView.findViewById(R.id.item_app_label);
	                appLabel.setText(apps.get(position).label);

	                TextView appName = convertView.findViewById(R.id.item_app_name);
	                // The name string, the value the click handler parses and saves, is also
	                // written into item_app_name. Whether it shows depends on that item layout.
	                appName.setText(apps.get(position).name);
	                // A missing setting (null) or "Large" gives TextAppearance_Large, and "Medium"
	                // and "Small" give their own styles. Any other value skips all three, so the
	                // label keeps its inflated or earlier style. The constant comes first in each
	                // equals so a null cannot throw.
	                if (prefs.getString("mainAppDraw_gridview_textsize") == null || "Large".equals(prefs.getString("mainAppDraw_gridview_textsize"))) {
	                	appLabel.setTextAppearance(context, android.R.style.TextAppearance_Large);
					}
	                if ("Medium".equals(prefs.getString("mainAppDraw_gridview_textsize"))) {
	                	appLabel.setTextAppearance(context, android.R.style.TextAppearance_Medium);
					}
	                if ("Small".equals(prefs.getString("mainAppDraw_gridview_textsize"))) {
	                	appLabel.setTextAppearance(context, android.R.style.TextAppearance_Small);
					}
	                // This runs after setTextAppearance because a text appearance can carry its
	                // own colour. Setting the colour last keeps every label black whichever size
	                // style was applied.
	                appLabel.setTextColor(Color.parseColor("#000000"));

	                // This is the same view that came in or was just inflated, now filled for this
	                // position. The grid may reuse it later for a different position.
	                return convertView;
	            }
	        };

	        // Setting the adapter is what fills the grid. Before this line the grid has no items,
	        // so the listener and focus requests below come after it.
	        gridViewList.setAdapter(adapter);

	        // The listener goes on after the adapter is set, so a click's position refers to the
	        // list just bound.
	        addClickListener();
	        // Focusing the grid lets remote or D-pad keys move through items straight away.
	        // requestFocusFromTouch leaves touch mode first if the device is in it, and
	        // requestFocus then asks again without that step.
	        gridViewList.requestFocusFromTouch();
	        gridViewList.requestFocus();

	    }
	  /**
	   * Preferences are written only in this handler. Backing out or failing during setup leaves
	   * the tile's stored image and colour as they were.
	   */
	  private void addClickListener() {
	        gridViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				// Reads the same "tileID" extra that loadApps already parsed. For tile 3, the
				// tapped entry's name string is parsed with Integer.parseInt, resolved with
				// getResourceEntryName and stored under "3ImageOnTile". Nothing here catches a
				// NotFoundException if that number matches no resource.
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String theTileID = getIntent().getStringExtra("tileID");
					int	tileID = Integer.parseInt(theTileID);
					// The item's name holds a drawable resource id; its entry name is stored for the tile
					prefs.putStringInPreferences(getResources().getResourceEntryName(Integer.parseInt(apps.get(position).name.toString())), tileID+"ImageOnTile");
					// Resets the background colour to 0 whenever a new image is picked, so a
					// colour chosen earlier does not carry over. For tile 3 the key is
					// "3AppIconBGcolor". As an Android colour int, 0 means fully transparent. In
					// these preference helpers the value comes first and the key second.
					prefs.putIntInPreferences(0, tileID+"AppIconBGcolor");
					// Returns the launching intent itself, so its original extras, including
					// "tileID", go back with the result. The extra added next uses "TileID", a
					// separate key that differs only in the case of its first letter.
					Intent intent = getIntent();
					intent.putExtra("TileID", ""+tileID);
					// setResult has to come before finish for the caller to receive RESULT_OK and
					// this intent. Results set after finish are not delivered.
					setResult(RESULT_OK, intent);
					finish();
				}

				
			});
	    }
	 /**
	  * Returns true when getPackageInfo finds the package, and false when it throws
	  * NameNotFoundException. Other exceptions are not caught and pass up to loadApps and then to
	  * onCreate's catch. GET_ACTIVITIES only asks for more detail in the returned info, which is
	  * thrown away, since only whether the call throws matters.
	  */
	 private boolean isPackageInstalled(String packagename) {
			try {
				context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
			}
			return false;
		}
	 /**
	  * Closes without calling setResult, so the caller gets RESULT_CANCELED and no preference for
	  * the tile is touched.
	  */
	 @Override
	 public void onBackPressed() {
	        finish();
	 }
    
}
