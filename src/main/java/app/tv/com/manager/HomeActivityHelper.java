package app.tv.com.manager;

import android.graphics.Color;

public class HomeActivityHelper {

    /**
     * Writes first-run defaults. Each key is checked on its own, so only missing entries are
     * filled and values already stored are kept.
     */
    public static void initiateListsIfEmpty(SharedPreference sharedPreference)
    {

        if(sharedPreference.getString("dynamic_gridview_textsize") ==null)
        {
            sharedPreference.putStringInPreferences("Medium","dynamic_gridview_textsize");
        }

        if(sharedPreference.getString("mainAppDraw_gridview_textsize") ==null)
        {
            sharedPreference.putStringInPreferences("Medium","mainAppDraw_gridview_textsize");
        }


        // The default layout fills both TilesRow2 and TilesRow3, but only an absent TilesRow2
        // triggers it.
        if (sharedPreference.getFavouriteList("TilesRow2") == null) {
            //it will enter this if, if app starts for the first time
            CreateDefaultLayout(sharedPreference);
        }

        if (sharedPreference.getFavouriteList("SettingsList") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.addFavouriteItem("","SettingsList");

        if (sharedPreference.getString("LinearTilesRowGravity_Row1") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.putStringInPreferences("Center","LinearTilesRowGravity_Row1");
        if (sharedPreference.getString("LinearTilesRowGravity_Row2") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.putStringInPreferences("Center","LinearTilesRowGravity_Row2");
        if (sharedPreference.getString("LinearTilesRowGravity_Row3") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.putStringInPreferences("Center","LinearTilesRowGravity_Row3");
        if (sharedPreference.getString("LinearTilesRowGravity_Row4") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.putStringInPreferences("Center","LinearTilesRowGravity_Row4");
        if (sharedPreference.getString("LinearTilesRowGravity_Row5") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.putStringInPreferences("Center","LinearTilesRowGravity_Row5");

        if (sharedPreference.getFavouriteList("HiddenAppsList") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.addFavouriteItem("","HiddenAppsList");

        if (sharedPreference.getString("SetWallpaperMethod") == null)
            //it will enter this if, if app starts for the first time
            sharedPreference.putStringInPreferences("method1","SetWallpaperMethod");

        // A stored 0 counts as unset, so it is replaced with 3 columns.
        if (sharedPreference.getInt("NumberofAppDrawerColumns") == 0 )
            //it will enter this if, if app starts for the first time
            sharedPreference.putIntInPreferences(3,"NumberofAppDrawerColumns");

        // The clock size default is written only together with the font, and only when the font is
        // absent.
        if (sharedPreference.getString("0dcFont") == null ) {
            //it will enter this if, if app starts for the first time
            sharedPreference.putIntInPreferences(30,"0dcClockSize");
            sharedPreference.putStringInPreferences("Default","0dcFont");
        }
        // Defaults apply only when all four values are 0, so a stored colour with every component
        // at 0 is replaced on the next call.
        if (sharedPreference.getInt("PickColorHue") == 0  && sharedPreference.getInt("PickColorSaturation") == 0  && sharedPreference.getInt("PickColorValue") == 0  && sharedPreference.getInt("PickColorAlpha") == 0) {
            //it will enter this if, if app starts for the first time
            sharedPreference.putIntInPreferences(230,"PickColorHue");
            sharedPreference.putIntInPreferences(100,"PickColorSaturation");
            sharedPreference.putIntInPreferences(64,"PickColorValue");
            sharedPreference.putIntInPreferences(180,"PickColorAlpha");
        }
    }

    /**
     * Creates three tiles in row 2 and three in row 3, each with a transparent icon background,
     * medium icons and a big tile. Every per-tile key is prefixed with the tile's id, so the id
     * must be drawn before that tile's keys are written.
     */
    public static void CreateDefaultLayout(SharedPreference sharedPreference) {
        int RandomIntegerForButton =getRandomInt(sharedPreference);
        sharedPreference.putIntInPreferences(1,"TilesRow2Visible");
        sharedPreference.addFavouriteItem(RandomIntegerForButton + "","TilesRow2");
        sharedPreference.putStringInPreferences("film3_largebuttonstate",RandomIntegerForButton+"ImageOnTile");
        sharedPreference.putIntInPreferences(Color.TRANSPARENT,RandomIntegerForButton+"AppIconBGcolor");
        sharedPreference.putStringInPreferences("medium",RandomIntegerForButton+"AppIconSize");
        sharedPreference.putStringInPreferences("Big",RandomIntegerForButton+"BigOrSmallTile");
        sharedPreference.addFavouriteItem("",RandomIntegerForButton+"AppList");


        RandomIntegerForButton =getRandomInt(sharedPreference);
        sharedPreference.addFavouriteItem(RandomIntegerForButton + "","TilesRow2");
        sharedPreference.putStringInPreferences("cassette_largebuttonstate",RandomIntegerForButton+"ImageOnTile");
        sharedPreference.putIntInPreferences(Color.TRANSPARENT,RandomIntegerForButton+"AppIconBGcolor");
        sharedPreference.putStringInPreferences("medium",RandomIntegerForButton+"AppIconSize");
        sharedPreference.putStringInPreferences("Big",RandomIntegerForButton+"BigOrSmallTile");
        sharedPreference.addFavouriteItem("",RandomIntegerForButton+"AppList");

        RandomIntegerForButton =getRandomInt(sharedPreference);
        sharedPreference.addFavouriteItem(RandomIntegerForButton + "","TilesRow2");
        sharedPreference.putStringInPreferences("browser2_largebuttonstate",RandomIntegerForButton+"ImageOnTile");
        sharedPreference.putIntInPreferences(Color.TRANSPARENT,RandomIntegerForButton+"AppIconBGcolor");
        sharedPreference.putStringInPreferences("medium",RandomIntegerForButton+"AppIconSize");
        sharedPreference.putStringInPreferences("Big",RandomIntegerForButton+"BigOrSmallTile");
        sharedPreference.addFavouriteItem("",RandomIntegerForButton+"AppList");


        RandomIntegerForButton =getRandomInt(sharedPreference);
        sharedPreference.putIntInPreferences(1,"TilesRow3Visible");
        sharedPreference.addFavouriteItem(RandomIntegerForButton + "","TilesRow3");
        sharedPreference.putStringInPreferences("media2_largebuttonstate",RandomIntegerForButton+"ImageOnTile");
        sharedPreference.putIntInPreferences(Color.TRANSPARENT,RandomIntegerForButton+"AppIconBGcolor");
        sharedPreference.putStringInPreferences("medium",RandomIntegerForButton+"AppIconSize");
        sharedPreference.putStringInPreferences("Big",RandomIntegerForButton+"BigOrSmallTile");
        sharedPreference.addFavouriteItem("",RandomIntegerForButton+"AppList");


        RandomIntegerForButton =getRandomInt(sharedPreference);
        sharedPreference.addFavouriteItem(RandomIntegerForButton + "","TilesRow3");
        sharedPreference.putStringInPreferences("emulator_largebuttonstate",RandomIntegerForButton+"ImageOnTile");
        sharedPreference.putIntInPreferences(Color.TRANSPARENT,RandomIntegerForButton+"AppIconBGcolor");
        sharedPreference.putStringInPreferences("medium",RandomIntegerForButton+"AppIconSize");
        sharedPreference.putStringInPreferences("Big",RandomIntegerForButton+"BigOrSmallTile");
        sharedPreference.addFavouriteItem("",RandomIntegerForButton+"AppList");


        RandomIntegerForButton =getRandomInt(sharedPreference);
        sharedPreference.addFavouriteItem(RandomIntegerForButton + "","TilesRow3");
        sharedPreference.putStringInPreferences("store_largebuttonstate",RandomIntegerForButton+"ImageOnTile");
        sharedPreference.putIntInPreferences(Color.TRANSPARENT,RandomIntegerForButton+"AppIconBGcolor");
        sharedPreference.putStringInPreferences("medium",RandomIntegerForButton+"AppIconSize");
        sharedPreference.putStringInPreferences("Big",RandomIntegerForButton+"BigOrSmallTile");
        sharedPreference.addFavouriteItem("",RandomIntegerForButton+"AppList");
    }

    /**
     * Increments and stores the counter, then returns it with "646" appended as a new tile id.
     * Counter 4 gives 4646, and different counters give different ids while they fit. From counter
     * 2147484 on, 2147484646 exceeds Integer.MAX_VALUE, so a random id in 1..2147483640 is
     * returned instead.
     */
    public static int getRandomInt(SharedPreference sharedPreference) {
        int RandomInteger = sharedPreference.getInt("RandomInt");//Get the last Random value
        RandomInteger = RandomInteger + 1;//Add 1 to last value
        sharedPreference.putIntInPreferences(RandomInteger,"RandomInt");//It will be used in the next Editbutton Generation

        // the counter with "646" appended gives the new id
        long RandomLong = Math.abs(Long.parseLong(sharedPreference.getInt("RandomInt")+"646"));
        if (RandomLong < Integer.MAX_VALUE)
        {
            RandomInteger = (int)RandomLong;
        }
        else
        {
            //too big for an int: use a random one instead
            double temp = Math.random()*2.14748364E09;
            RandomInteger = (int) temp +1;
        }
        return RandomInteger;
    }
}
