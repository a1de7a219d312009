// Stand-in for Umeng's WeChat mini-program card (Umeng share is not served): a link card whose
// page (path) opens in the named mini program, with the web page as its fallback.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {

    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The card as text: the mini program's page, then the fallback link. */
    @Override
    public String getText() {
        return userName + "/" + path + " " + super.getText();
    }
}
