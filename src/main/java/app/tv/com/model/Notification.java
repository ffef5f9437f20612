/*
 * A mutable bean with no logic. lida starts false, so a new message counts as unread until
 * setLida(true) is called, as DialogNotificacao does when it opens one.
 */
package app.tv.com.model;

import java.io.Serializable;

/**
 * A stored message: the pushed NotificationData plus its row id, read flag and sender uid. It
 * travels in Intent extras, so it is Serializable.
 */
public class Notification extends NotificationData implements Serializable {
    private int id;
    private boolean lida;
    private String uidCliente;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLida() {
        return lida;
    }

    public void setLida(boolean lida) {
        this.lida = lida;
    }

    public String getUidCliente() {
        return uidCliente;
    }

    public void setUidCliente(String uidCliente) {
        this.uidCliente = uidCliente;
    }
}
