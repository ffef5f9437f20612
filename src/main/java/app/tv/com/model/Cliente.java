/*
 * Describes one customer record: uid, name, blocked and online flags, a cpf_cnpj string, a long
 * data value and the app package to use. ContaRepository fills it from a Firestore document with
 * toObject, which needs the implicit no-argument constructor.
 */
package app.tv.com.model;

import app.tv.com.constant;

public class Cliente {
    private String uid;
    private String name;
    private boolean bloqueado;
    private String cpf_cnpj;
    private long data;
    public String appPackageName;
    private boolean online;
    
    /**
     * Returns constant.defaultpackagename while appPackageName is null. An empty string is
     * returned as it is.
     */
    public String getAppPackageName(){
        return (appPackageName == null ? (constant.defaultpackagename) : appPackageName);
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setOnline(boolean value){
        online = value;
    }
    public boolean isOnline(){
        return online;
    }
    public String getCpf_cnpj() {
        return cpf_cnpj;
    }

    public void setCpf_cnpj(String cpf_cnpj) {
        this.cpf_cnpj = cpf_cnpj;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
