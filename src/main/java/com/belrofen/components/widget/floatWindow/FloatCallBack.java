package com.belrofen.components.widget.floatWindow;

/**
 * Implemented by the screens that host the floating call window.
 */
public interface FloatCallBack {
    void show();

    void hide();

    void changeText(String text);
}
