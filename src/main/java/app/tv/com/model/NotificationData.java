/*
 * Plain holder for one message: the uid, tipo_recado, recado and cliente strings plus a long data
 * value, each reached through a getter/setter pair. No field is checked or converted, so nulls
 * pass through unchanged.
 */
package app.tv.com.model;

public class NotificationData {

    private String uid, tipo_recado, recado, cliente;
    private long data;

    public String getRecado() {
        return recado;
    }

    public void setRecado(String recado) {
        this.recado = recado;
    }

    public String getTipo_recado() {
        return tipo_recado;
    }

    public void setTipo_recado(String tipo_recado) {
        this.tipo_recado = tipo_recado;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
