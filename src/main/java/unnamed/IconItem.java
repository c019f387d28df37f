/*
 * Pairs a label with a Drawable, both fixed at construction; NavigationDrawerAdapter reads them to
 * fill each drawer row's TextView.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A drawer row: its text and icon.
 */
public class IconItem {
    private final String text;
    private final Drawable icon;

    public IconItem(String text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }
}
