/*
 * Result of LoginRepository's check: the uid that was looked up and whether its Clientes document
 * exists.
 */
package app.tv.com.model;

public class LoginElements {
    private  boolean existe;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setExiste(boolean value){
        existe = value;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isExiste() {
        return existe;
    }

}
