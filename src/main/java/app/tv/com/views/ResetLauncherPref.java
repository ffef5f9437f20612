/*
 * Empty class; it declares no fields, methods or behaviour.
 */
package app.tv.com.views;

public class ResetLauncherPref {}
