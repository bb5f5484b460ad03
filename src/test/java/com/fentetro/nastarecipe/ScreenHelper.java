/*
 * Shared test setup. launchWith stores recipes and then launches MainActivity, and launch runs the
 * activity through start-up and waits. settle pumps the main looper until background service calls
 * have returned. rows reads the list as text, and recipe builds a fully filled recipe.
 */
package com.fentetro.nastarecipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.database.TableRecipe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does and reads what its list shows.
 */
public class ScreenHelper {

    /**
     * Stores recipes of these names, with ids from 1 on, then launches.
     */
    public static MainActivity launchWith(String... names) {
        ArrayList<ModelRecipe> recipes = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Ids follow argument order from 1, while the screen sorts by name, so screen position
            // and id can differ.
            recipes.add(recipe(i + 1, names[i]));
        }
        // All rows share time stamp 1.
        TableRecipe.getInstance(RuntimeEnvironment.getApplication()).insert(recipes, 1L);
        return launch();
    }

    public static MainActivity launch() {
        // setup takes the activity through create, start and resume, as the launcher would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until no progress dialog is showing, so a call to the service is done.
     */
    public static void settle() {
        // Service calls run on an io thread and post results to the main looper. The test thread
        // therefore idles the looper and sleeps 10 ms per round while the progress dialog shows,
        // giving up after 1000 rounds, about 10 seconds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog, or a closed one, ends the wait; the latest dialog may be one left from an
            // earlier step.
            if (dialog == null || !dialog.isShowing()) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs work posted as the dialog closed, such as the list refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The rows on screen: each recipe's name, with " [liked]" for a favorite.
     */
    public static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rvRecipeList);
        // A hidden list yields no rows, and only rows laid out on screen are read, not every item
        // in the adapter.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvName)).getText()
                    + (row.findViewById(R.id.fabLike).isActivated() ? " [liked]" : ""));
        }
        return rows;
    }

    public static ModelRecipe recipe(int id, String name) {
        ModelRecipe recipe = new ModelRecipe();
        recipe.setId(id);
        recipe.setName(name);
        // Every text field is set because the table stores nothing when one is null, as
        // TableRecipeTest shows; aimer and timeStamp stay 0.
        recipe.setIngredients("flour");
        recipe.setPreparation("bake");
        recipe.setTime("30 min");
        recipe.setCost("low");
        recipe.setDifficulty("easy");
        recipe.setImage("");
        recipe.setAuthor("Anna");
        return recipe;
    }
}
