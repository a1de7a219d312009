// Stand-in for Umeng's share-board looks (Umeng share is not served).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    /** Platform entries drawn without a background shape. */
    public static final int BG_SHAPE_NONE = 0;

    boolean cancelButtonVisible = true;
    int backgroundColor = 0xFFFFFFFF;
    int menuItemBackgroundShape = -1;

    public void setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
    }

    public void setShareboardBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean hasMenuItemBackground() {
        return menuItemBackgroundShape != BG_SHAPE_NONE;
    }
}
