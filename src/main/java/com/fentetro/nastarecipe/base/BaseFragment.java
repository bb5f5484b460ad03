/*
 * Base for screens that inflate the layout named by getLayoutResource and bind their Butter Knife
 * fields in onCreateView, so subclasses can use those fields from onViewCreated on. Each fragment
 * creates one progress dialog on the first showDialog and reuses it afterwards.
 */
package com.fentetro.nastarecipe.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fentetro.nastarecipe.R;

import butterknife.ButterKnife;

/**
 * Inflates the layout of getLayoutResource, binds its Butter Knife fields, and offers a toast and
 * a progress dialog.
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    /**
     * Must return a layout resource id; it is read on every onCreateView.
     */
    protected abstract int getLayoutResource();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void showToast(String message) {
        // Needs the fragment to be attached, since getContext is null otherwise.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        // Created lazily on first use and then reused, so repeated calls show the same single
        // dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.show();
    }

    public void hideDialog() {
        // Does nothing before the first showDialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
