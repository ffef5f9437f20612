/*
 * Holds an app's label, name and icon. It sorts by label, ignoring case by upper-casing both
 * sides, and prints as its label.
 */
package app.tv.com.model;

import android.graphics.drawable.Drawable;

public class AppDetail implements Comparable<AppDetail> {
    public CharSequence label;
    public CharSequence name;
    public Drawable icon;

    public int compareTo(AppDetail another) {
        return label.toString().toUpperCase().compareTo(
                another.label.toString().toUpperCase());
    }

    public String toString() {
        return label.toString();
    }
}
