/*
 * Carries the account screen state that ContaRepository posts: the loaded Cliente and a flag set
 * when the Clientes document is missing or maps to null. It also holds three View visibility
 * values for the list, progress and failure views. ContaRepository shows the failure view in every
 * branch that leaves cliente null.
 */
package app.tv.com.model;

public class ContaElements {
    private boolean aparelhoNaoCadastrado;
    private Cliente cliente;
    private int listaVisibility, progressVisibility, falhaVisibility;

    public void setAparelhoNaoCadastrado(boolean value){
        aparelhoNaoCadastrado = value;
    }

    public boolean isAparelhoNaoCadastrado() {
        return aparelhoNaoCadastrado;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
    public int getFalhaVisibility() {
        return falhaVisibility;
    }

    public void setFalhaVisibility(int visibility) {
        this.falhaVisibility = visibility;
    }
    public int getListaVisibility() {
        return listaVisibility;
    }

    public void setListaVisibility(int visibility) {
        this.listaVisibility = visibility;
    }
    public int getProgressVisibility() {
        return progressVisibility;
    }
    public void setProgressVisibility(int visibility) {
        this.progressVisibility = visibility;
    }
}
