/*
 * Tests TableRecipe directly on the Robolectric database. storeFour writes four recipes, three of
 * them favorites, and each test checks a query or write against those rows.
 */
package com.fentetro.nastarecipe;

import static com.fentetro.nastarecipe.ScreenHelper.recipe;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.database.TableRecipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TableRecipe's public calls on the real database.
 */
@RunWith(RobolectricTestRunner.class)
public class TableRecipeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private TableRecipe table() {
        return TableRecipe.getInstance(context);
    }

    private static List<String> names(List<ModelRecipe> recipes) {
        List<String> names = new ArrayList<>();
        for (ModelRecipe recipe : recipes) {
            names.add(recipe.getName());
        }
        return names;
    }

    private void storeFour() {
        // Ids 1 to 4; favorites are ids 1, 3 and 4, all with time stamp 5.
        ArrayList<ModelRecipe> recipes = new ArrayList<>(Arrays.asList(recipe(1, "Zwiebelkuchen"),
                recipe(2, "Apfelwein"), recipe(3, "Apfelkuchen"), recipe(4, "Handkäs")));
        recipes.get(0).setAimer(1);
        recipes.get(2).setAimer(1);
        recipes.get(3).setAimer(1);
        table().insert(recipes, 5L);
    }

    @Test
    public void favoritesAndTheSearchWithinThem() {
        storeFour();

        // Favorites come back sorted by name, and the search matches inside the name, so the two
        // favorites ending in kuchen remain.
        assertEquals(Arrays.asList("Apfelkuchen", "Handkäs", "Zwiebelkuchen"),
                names(table().getRecipeFavoriteList()));
        assertEquals(Arrays.asList("Apfelkuchen", "Zwiebelkuchen"),
                names(table().getRecipeFavoriteList("kuchen")));
    }

    @Test
    public void recipesAboveAnIdAndTheSearchWithinThem() {
        storeFour();

        // The last id is the highest stored, 4.
        assertEquals(4, table().getLastId());
        // Above 2 leaves ids 3 and 4. The search APFEL ignores case and keeps only id 3, since id
        // 2 is not above 2.
        assertEquals(Arrays.asList("Apfelkuchen", "Handkäs"), names(table().getNewRecipeList(2)));
        assertEquals(Arrays.asList("Apfelkuchen"), names(table().getNewRecipeList(2, "APFEL")));
    }

    @Test
    public void updateKeepsTheFavoriteAndRenewsTheText() {
        storeFour();
        // Same id 1 with a new name and aimer 0.
        ModelRecipe renewed = recipe(1, "Zwiebelkuchen vom Blech");

        table().update(new ArrayList<>(Arrays.asList(renewed)), 9L);

        ModelRecipe stored = table().getRecipeList("Blech").get(0);
        // The stored favorite mark survives though the new data says 0, while the time stamp takes
        // the new value. The count stays 4, so the row is replaced, not added.
        assertEquals(1, stored.getAimer());
        assertEquals(9L, stored.getTimeStamp());
        assertEquals(4, table().getCount());
    }

    @Test
    public void nullTextFieldWritesNothing() {
        ModelRecipe broken = recipe(7, "Grie Soß");
        broken.setAuthor(null);

        // A null text field makes the single insert return -1.
        assertEquals(-1, table().insert(broken, 1L));
        // In a list insert, one bad recipe stops the good one too, so the count stays 0.
        table().insert(new ArrayList<>(Arrays.asList(recipe(1, "Handkäs"), broken)), 1L);
        assertEquals(0, table().getCount());
    }
}
