/*
 * Shows one recipe handed over as an intent extra and lets the user flip its favorite mark.
 * getIntent packs the recipe under EXTRA_RECIPE, and onCreate unpacks it into mModelRecipe and
 * fills the labels. onLikeClick changes mModelRecipe, writes it to TableRecipe and redraws the
 * button from that same field, so the screen and the stored row agree after each click.
 */
package com.fentetro.nastarecipe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.fentetro.nastarecipe.R;
import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.database.TableRecipe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shows one recipe. Its like button stores the favorite as the list's does.
 */
public class DetailsActivity extends AppCompatActivity {

    /**
     * Key shared by getIntent and onCreate; both sides must use it for the recipe to arrive.
     */
    private static final String EXTRA_RECIPE = "recipe";
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.tvDifficulty)
    TextView tvDifficulty;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.tvIngredients)
    TextView tvIngredients;
    @BindView(R.id.tvPreparation)
    TextView tvPreparation;
    @BindView(R.id.fabLike)
    Button fabLike;
    private ModelRecipe mModelRecipe;

    public static Intent getIntent(Context context, ModelRecipe modelRecipe) {
        return new Intent(context, DetailsActivity.class).putExtra(EXTRA_RECIPE, modelRecipe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Binding needs the inflated layout, so it must follow setContentView, or every bound view
        // is null.
        ButterKnife.bind(this);

        // The activity requires this extra. Started without it, the cast yields null and the next
        // line throws a NullPointerException.
        mModelRecipe = (ModelRecipe) getIntent().getSerializableExtra(EXTRA_RECIPE);
        setTitle(mModelRecipe.getName());
        tvName.setText(mModelRecipe.getName());
        // Each label is a format resource filled with one field, so the wording around each value
        // lives in the resources, not here.
        tvTime.setText(getString(R.string.time, mModelRecipe.getTime()));
        tvCost.setText(getString(R.string.cost, mModelRecipe.getCost()));
        tvDifficulty.setText(getString(R.string.difficulty, mModelRecipe.getDifficulty()));
        tvAuthor.setText(getString(R.string.author, mModelRecipe.getAuthor()));
        tvIngredients.setText(getString(R.string.ingredients, mModelRecipe.getIngredients()));
        tvPreparation.setText(getString(R.string.preparation, mModelRecipe.getPreparation()));
        // Only an aimer of exactly 1 shows the button as activated.
        fabLike.setActivated(mModelRecipe.getAimer() == 1);
    }

    @OnClick(R.id.fabLike)
    void onLikeClick() {
        // 1 becomes 0 and every other value becomes 1, e.g. a fetched recipe with no aimer (0)
        // becomes a favorite.
        mModelRecipe.setAimer(mModelRecipe.getAimer() == 1 ? 0 : 1);
        // Writes the whole recipe back with the time stamp it already had, so only the favorite
        // mark differs from what was read.
        TableRecipe.getInstance(this).insert(mModelRecipe, mModelRecipe.getTimeStamp());
        fabLike.setActivated(mModelRecipe.getAimer() == 1);
    }
}
