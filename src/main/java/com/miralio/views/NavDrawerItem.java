package com.miralio.views;

/**
 * One row of the sliding menu: the screen's localized title and the URL of its icon ("null" when it has none).
 */
public class NavDrawerItem {
    private String title;
    private String iconUrl;

    /**
     * Holds both values as given; nothing is checked or trimmed.
     */
    public NavDrawerItem(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
