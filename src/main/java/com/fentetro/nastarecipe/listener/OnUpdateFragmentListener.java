/*
 * Single-method callback; the implementing screen decides how to reload when onUpdateData runs.
 */
package com.fentetro.nastarecipe.listener;

/**
 * A screen that reloads its data when UpdateDataHelper.notifyData is called.
 */
public interface OnUpdateFragmentListener {

    void onUpdateData();
}
