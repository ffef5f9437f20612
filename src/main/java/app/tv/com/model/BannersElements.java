/*
 * Bundles the banner list with the visibility of the list, empty and progress views, so one object
 * can describe the slider's state. Only the list visibility can be read back; the empty and
 * progress values have setters alone.
 */
package app.tv.com.model;

import java.util.List;

/**
 * Screen state for the banner slider. The int fields take View visibility constants.
 */
public class BannersElements {
    private List<Banners> banners;
    private int listaVisibility, vazioVisibility, progressVisibility;

    public List<Banners> getBanners() {
        return banners;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public int getListaVisibility() {
        return listaVisibility;
    }

    public void setListaVisibility(int visibility) {
        this.listaVisibility = visibility;
    }

    public void setVazioVisibility(int visibility) {
        this.vazioVisibility = visibility;
    }

    public void setProgressVisibility(int visibility) {
        this.progressVisibility = visibility;
    }
}
