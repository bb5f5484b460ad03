/*
 * Process-wide singleton holding at most one listener. setOnUpdateFragmentListener replaces any
 * earlier one, and notifyData calls it on the caller's thread or does nothing when none is set.
 */
package com.fentetro.nastarecipe.listener;

/**
 * Tells the registered screen that the stored recipes have changed.
 */
public class UpdateDataHelper {

    private static UpdateDataHelper sInstance;
    private OnUpdateFragmentListener mOnUpdateFragmentListener;

    /**
     * Synchronized so two threads calling first at once cannot create two instances.
     */
    public static synchronized UpdateDataHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateDataHelper();
        }
        return sInstance;
    }

    public void setOnUpdateFragmentListener(OnUpdateFragmentListener onUpdateFragmentListener) {
        mOnUpdateFragmentListener = onUpdateFragmentListener;
    }

    public void notifyData() {
        if (mOnUpdateFragmentListener != null) {
            mOnUpdateFragmentListener.onUpdateData();
        }
    }
}
