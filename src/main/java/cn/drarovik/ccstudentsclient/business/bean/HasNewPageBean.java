/*
 * Serializable pair of integers for the home page and the app logo.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class HasNewPageBean implements Serializable {

    private int homePage;
    private int appLogo;

    /**
     * The only constructor, so every instance must be built with both values; there is no
     * no-argument form.
     */
    public HasNewPageBean(int homePage, int appLogo) {
        this.homePage = homePage;
        this.appLogo = appLogo;
    }

    public int getHomePage() {
        return homePage;
    }

    public void setHomePage(int homePage) {
        this.homePage = homePage;
    }

    public int getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }
}
