/*
 * Wraps the palette's root view and looks up its seven swatch ImageViews by id once, at bind time,
 * so callers reach them as fields. Instances come only from bind, since the constructor is
 * private. DrawingBinding binds it on the view with id drawColorPalette.
 */
package com.drawing.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drawing.app.R;

/** Binding of the drawing screen's included colour palette: one swatch per colour. */
public final class DrawColorPaletteBinding implements ViewBinding {
    @NonNull public final View root;
    /**
     * Each swatch is found under the id that has the same name as its field.
     */
    @NonNull public final ImageView imageColorBlack, imageColorRed, imageColorYellow, imageColorGreen,
            imageColorBlue, imageColorPink, imageColorBrown;

    private DrawColorPaletteBinding(View root) {
        this.root = root;
        imageColorBlack = root.findViewById(R.id.imageColorBlack);
        imageColorRed = root.findViewById(R.id.imageColorRed);
        imageColorYellow = root.findViewById(R.id.imageColorYellow);
        imageColorGreen = root.findViewById(R.id.imageColorGreen);
        imageColorBlue = root.findViewById(R.id.imageColorBlue);
        imageColorPink = root.findViewById(R.id.imageColorPink);
        imageColorBrown = root.findViewById(R.id.imageColorBrown);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DrawColorPaletteBinding bind(@NonNull View root) {
        return new DrawColorPaletteBinding(root);
    }
}
