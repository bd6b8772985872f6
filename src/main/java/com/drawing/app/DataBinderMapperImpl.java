/*
 * Maps only fragment_drawing. Its layout id yields a DrawingBinding, and its tag
 * "layout/fragment_drawing_0" yields that id. Every other id or tag gives null or 0, and the
 * multi-view getDataBinder returns null for every layout.
 */
package com.drawing.app;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drawing.app.databinding.DrawingBinding;

/** The drawing module's data-binding layouts, for DataBindingUtil (what the annotation processor would generate). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.fragment_drawing ? new DrawingBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/fragment_drawing_0".equals(tag) ? R.layout.fragment_drawing : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
