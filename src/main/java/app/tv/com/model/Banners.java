/*
 * uri has no setter here, so it can only be filled by writing the field directly.
 */
package app.tv.com.model;

/**
 * One banner of the Banners list: the address of its image.
 */
public class Banners {
    private String uri;

    public String getUri() {
        return uri;
    }
}
