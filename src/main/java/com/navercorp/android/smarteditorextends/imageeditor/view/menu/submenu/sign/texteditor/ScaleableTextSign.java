package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor;

/**
 * A text sign that also carries the scale it is drawn at.
 */
public interface ScaleableTextSign extends TextSign {
    float getScale();

    void setScale(float scale);

    void readFromScaleableTextSign(ScaleableTextSign scaleableTextSign);
}
