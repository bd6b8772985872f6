/*
 * Looks up every view of fragment_drawing by id once in the constructor and keeps them as final
 * fields, with the colour palette wrapped in its own DrawColorPaletteBinding. DataBinderMapperImpl
 * creates it for the fragment_drawing layout id. The view model is held as a plain field, reached
 * only through getViewModel and setViewModel, because setVariable accepts no variable id.
 */
package com.drawing.app.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drawing.app.R;
import com.drawing.app.viewmodel.DrawingViewModel;
import com.drawing.app.views.CircleView;
import com.drawing.app.views.DrawView;

/** Data binding of fragment_drawing (its views and the viewModel variable), written by hand. */
public class DrawingBinding extends ViewDataBinding {
    public final View backButton, selectMode, showStrokePanel, showAlphaPanel, showColorPanel, clear, undo, drawTools;
    public final DrawView drawView;
    public final CircleView colorDp, strokeDp;
    public final SeekBar seekBarAlphaDp, seekBarStrokeDp;
    public final DrawColorPaletteBinding drawColorPalette;
    @Nullable
    private DrawingViewModel viewModel;

    public DrawingBinding(Object bindingComponent, View root) {
        // The 0 is the number of observed local fields; none is observed, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        backButton = root.findViewById(R.id.backButton);
        selectMode = root.findViewById(R.id.selectMode);
        showStrokePanel = root.findViewById(R.id.showStrokePanel);
        showAlphaPanel = root.findViewById(R.id.showAlphaPanel);
        showColorPanel = root.findViewById(R.id.showColorPanel);
        clear = root.findViewById(R.id.clear);
        undo = root.findViewById(R.id.undo);
        drawTools = root.findViewById(R.id.drawTools);
        drawView = root.findViewById(R.id.drawView);
        colorDp = root.findViewById(R.id.colorDp);
        strokeDp = root.findViewById(R.id.strokeDp);
        seekBarAlphaDp = root.findViewById(R.id.seekBarAlphaDp);
        seekBarStrokeDp = root.findViewById(R.id.seekBarStrokeDp);
        // The palette is bound on the included layout's root, found under id drawColorPalette.
        drawColorPalette = DrawColorPaletteBinding.bind(root.findViewById(R.id.drawColorPalette));
    }

    @Nullable
    public DrawingViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable DrawingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so a generic setVariable call never stores the view model.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so callers see no bindings waiting to run.
        return false;
    }
}
