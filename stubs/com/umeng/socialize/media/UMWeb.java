// Stand-in for UMeng share (com.umeng.socialize): a web page to share, with title, description and
// thumbnail.
package com.umeng.socialize.media;

public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * The thumbnail is kept but never sent in this stub, while UMeng shows it on the shared link
     * card.
     */
    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
