/*
 * Holds a single public int success field, which defaults to 0.
 */
package app.tv.com.model;

public class MyResponse {
    public int success;
}
