/*
 * Launches the app with whatever the database holds and prints the title and each row as
 * ScreenHelper.rows renders it. It also prints the no-data message when that view shows and the
 * latest toast, giving a text view of the first screen.
 */
package com.fentetro.nastarecipe;

import android.view.View;
import android.widget.TextView;

import com.fentetro.nastarecipe.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): launches the app under Robolectric and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() {
        MainActivity activity = ScreenHelper.launch();
        System.out.println("== " + activity.getTitle());
        for (String row : ScreenHelper.rows(activity)) {
            System.out.println(row);
        }
        if (activity.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) activity.findViewById(R.id.tvNoData)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
