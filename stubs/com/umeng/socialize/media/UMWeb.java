// Stand-in for Umeng's shared web page (Umeng share is not served): a link card.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    /** The card as text: its description and the link. */
    public String getText() {
        return description == null ? url : description + " " + url;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
