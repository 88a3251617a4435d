/*
 * App-wide settings: legal documents, store url, login style, magazine image, social icons flag
 * and welcome video url.
 */
package uk.co.valroro.model;

public class Configuration {

    /**
     * Starts as an empty Legal rather than null, so getLegal gives an object whose documents are
     * all null.
     */
    private Legal legal = new Legal();
    private String storeUrl;
    private boolean loginUsingMagicLinks;
    private PostImage magazineImage;
    private boolean socialIcons;
    private String welcomeVideoUrl;

    public Legal getLegal() {
        return legal;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public boolean isLoginUsingMagicLinks() {
        return loginUsingMagicLinks;
    }

    public PostImage getMagazineImage() {
        return magazineImage;
    }

    public boolean hasSocialIcons() {
        return socialIcons;
    }

    /** The welcome video a new user sees; none means the welcome image. */
    public String getWelcomeVideoUrl() {
        return welcomeVideoUrl;
    }
}
