/*
 * Carries the message list, the unread count and the visibility of five screen areas, so one
 * LiveData value can redraw the messages screen and the home badge. The list, progress and empty
 * visibilities can be read back; the connection and wifi ones have setters only.
 */
package app.tv.com.model;

import java.util.List;

/**
 * Screen state for the messages list. The int fields take View visibility constants.
 */
public class NotificationElements {
    private List<Notification> notifications;
    /**
     * Stays at the int default 0 until setNumberNaoLida is called.
     */
    private int numberNaoLida;
    private int layoutVisibility, layoutProgressVisibility, layoutVazioVisibility, layoutConnectionVisibility, layoutWifiVisibility;

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public int getNumberNaoLida() {
        return numberNaoLida;
    }

    public void setNumberNaoLida(int numberNaoLida) {
        this.numberNaoLida = numberNaoLida;
    }

    public int getLayoutVisibility() {
        return layoutVisibility;
    }

    public void setLayoutVisibility(int visibility) {
        this.layoutVisibility = visibility;
    }

    public int getLayoutProgressVisibility() {
        return layoutProgressVisibility;
    }

    public void setLayoutProgressVisibility(int visibility) {
        this.layoutProgressVisibility = visibility;
    }

    public int getLayoutVazioVisibility() {
        return layoutVazioVisibility;
    }

    public void setLayoutVazioVisibility(int visibility) {
        this.layoutVazioVisibility = visibility;
    }

    public void setLayoutConnectionVisibility(int visibility) {
        this.layoutConnectionVisibility = visibility;
    }

    public void setLayoutWifiVisibility(int visibility) {
        this.layoutWifiVisibility = visibility;
    }
}
