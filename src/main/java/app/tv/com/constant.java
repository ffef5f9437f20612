package app.tv.com;

/**
 * Operator settings compiled into the app.
 */
public class constant {
    /** Package of the TV app that is opened for a client with no appPackageName of its own. */
    public static final String defaultpackagename = "app.tv.player";
}
