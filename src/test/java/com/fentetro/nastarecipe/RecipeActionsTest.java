/*
 * Robolectric tests that drive the list screen as a user would. Each test starts MainActivity over
 * rows stored through ScreenHelper.launchWith and acts on views. It then calls ScreenHelper.settle
 * so posted work finishes, and reads the list back with ScreenHelper.rows. The like and details
 * tests also query TableRecipe to check what was stored.
 */
package com.fentetro.nastarecipe;

import static com.fentetro.nastarecipe.ScreenHelper.launchWith;
import static com.fentetro.nastarecipe.ScreenHelper.recipe;
import static com.fentetro.nastarecipe.ScreenHelper.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentetro.nastarecipe.activity.DetailsActivity;
import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.database.TableRecipe;
import com.fentetro.nastarecipe.listener.UpdateDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Search, like, details, the update notice and fast scroll.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeActionsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * getChildAt counts attached child views, which matches the adapter position only while the
     * list is at its top, as it is after launch.
     */
    private static View row(MainActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.rvRecipeList)).getChildAt(position);
    }

    @Test
    public void searchFiltersByNameAndShowsNoRecipeFound() {
        MainActivity activity = launchWith("Zwiebelkuchen", "Apfelwein", "Apfelkuchen");
        SearchView searchView = activity.findViewById(R.id.action_search);

        // The query is matched without regard to case and results stay sorted by name, so the two
        // names containing kuchen appear in name order.
        searchView.setQuery("KUCHEN", false);
        ScreenHelper.settle();
        assertEquals(Arrays.asList("Apfelkuchen", "Zwiebelkuchen"), rows(activity));

        searchView.setQuery("Sushi", false);
        ScreenHelper.settle();
        // With no match the list gives way to the no-data view and its message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoData).getVisibility());
        assertEquals("No recipe found",
                ((TextView) activity.findViewById(R.id.tvNoData)).getText().toString());

        // Clearing the query brings back all three stored rows.
        searchView.setQuery("", false);
        ScreenHelper.settle();
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void likeButtonFlipsAndStoresTheFavorite() {
        MainActivity activity = launchWith("Handkäs", "Apfelwein");

        // Rows are sorted by name, so position 1 holds the recipe stored first, with id 1; that id
        // is what the favorite list must then contain.
        row(activity, 1).findViewById(R.id.fabLike).performClick();
        ScreenHelper.settle();
        assertEquals(Arrays.asList("Apfelwein", "Handkäs [liked]"), rows(activity));
        assertEquals(1, TableRecipe.getInstance(context).getRecipeFavoriteList().get(0).getId());

        // A second click must undo both the mark and the stored favorite.
        row(activity, 1).findViewById(R.id.fabLike).performClick();
        ScreenHelper.settle();
        assertEquals(Arrays.asList("Apfelwein", "Handkäs"), rows(activity));
        assertTrue(TableRecipe.getInstance(context).getRecipeFavoriteList().isEmpty());
    }

    @Test
    public void rowOpensDetailsWhoseLikeIsListedOnReturn() {
        MainActivity activity = launchWith("Handkäs", "Apfelwein");

        // Position 0 is the recipe with id 2, first by name. Robolectric only records the started
        // intent, so the test builds DetailsActivity from it by hand.
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup()
                .get();
        assertEquals("Apfelwein", ((TextView) details.findViewById(R.id.tvName)).getText());
        assertEquals("By Anna", ((TextView) details.findViewById(R.id.tvAuthor)).getText());
        details.findViewById(R.id.fabLike).performClick();
        assertTrue(details.findViewById(R.id.fabLike).isActivated());

        // Delivering a result, even a cancelled one, stands for returning from the details screen;
        // the list must then show the like made there.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        ScreenHelper.settle();
        assertEquals(Arrays.asList("Apfelwein [liked]", "Handkäs"), rows(activity));
    }

    @Test
    public void updateNoticeReloadsTheList() {
        MainActivity activity = launchWith("Handkäs");
        // Written straight to the table, so only the update notice can make it appear on screen.
        TableRecipe.getInstance(context).insert(recipe(2, "Apfelwein"), 1L);

        UpdateDataHelper.getInstance().notifyData();
        ScreenHelper.settle();

        assertEquals(Arrays.asList("Apfelwein", "Handkäs"), rows(activity));
    }

    @Test
    public void draggingTheFastScrollerMovesTheList() {
        String[] names = new String[60];
        for (int i = 0; i < names.length; i++) {
            // Two-digit numbers keep name order equal to id order, e.g. Recipe 09 sorts before
            // Recipe 10.
            names[i] = String.format("Recipe %02d", i);
        }
        MainActivity activity = launchWith(names);
        View scroller = activity.findViewById(R.id.fastscroll);
        long now = SystemClock.uptimeMillis();

        // A touch at the scroller's full height stands for its bottom end, which must bring the
        // last of the 60 rows, position 59, into view.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0,
                scroller.getHeight(), 0));
        ScreenHelper.settle();

        RecyclerView list = activity.findViewById(R.id.rvRecipeList);
        assertEquals(59, ((LinearLayoutManager) list.getLayoutManager())
                .findLastVisibleItemPosition());
    }
}
