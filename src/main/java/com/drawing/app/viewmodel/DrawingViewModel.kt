package com.drawing.app.viewmodel

import androidx.lifecycle.ViewModel

/** The drawing screen's view model, shared by its Activity and bound to its layout; it holds no state of its own yet. */
class DrawingViewModel : ViewModel()
