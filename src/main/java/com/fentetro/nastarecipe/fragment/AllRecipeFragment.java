/*
 * Shows the locally stored recipes in a list filtered by the search text and fills the local table
 * from the recipe service. When the view is created, an empty table triggers a fetch, otherwise
 * the stored rows are read at once; pull-to-refresh fetches again. A fetch sends the last stored
 * _id, inserts the returned recipes, reloads the list and notifies UpdateDataHelper, with which
 * this fragment registers itself as the update listener. Every database access takes a fresh
 * TableRecipe because each TableRecipe method closes its database.
 */
package com.fentetro.nastarecipe.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fentetro.nastarecipe.R;
import com.fentetro.nastarecipe.activity.DetailsActivity;
import com.fentetro.nastarecipe.adapter.AdapterRecipe;
import com.fentetro.nastarecipe.api.ApiFactory;
import com.fentetro.nastarecipe.api.RxApiCallHelper;
import com.fentetro.nastarecipe.api.RxApiCallback;
import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.api.response.RecipeResponse;
import com.fentetro.nastarecipe.api.service.RecipeService;
import com.fentetro.nastarecipe.base.BaseFragment;
import com.fentetro.nastarecipe.constant.Constants;
import com.fentetro.nastarecipe.database.TableRecipe;
import com.fentetro.nastarecipe.listener.OnUpdateFragmentListener;
import com.fentetro.nastarecipe.listener.UpdateDataHelper;
import com.fentetro.nastarecipe.utils.NetworkUtils;
import com.fentetro.nastarecipe.utils.PreferenceHelper;
import com.fentetro.nastarecipe.utils.SpacesItemDecoration;

import java.util.ArrayList;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AllRecipeFragment extends BaseFragment implements AdapterRecipe.OnItemClickListener,
        OnUpdateFragmentListener {

    private static final String TAG = AllRecipeFragment.class.getSimpleName();
    /**
     * Any result returned for this request code reloads the list; resultCode is not checked.
     */
    private static final int REQUEST_CODE_FAVORITE = 123;
    @BindView(R.id.rvRecipeList)
    RecyclerView rvRecipeList;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fastscroll)
    FastScroller fastScroller;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    /**
     * Current search text, replaced on every keystroke; empty means the full list is shown.
     */
    String strQuery = "";
    private AdapterRecipe mAdapterRecipe;
    private CompositeSubscription mCompositeSubscription;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;

    public static AllRecipeFragment newInstance() {
        return new AllRecipeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getContext().getSystemService(Context
                .SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity()
                    .getComponentName()));
            // Each change of text reloads the list from the table, so submit only has to hide the
            // keyboard.
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    strQuery = newText;
                    setDataList();
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:

                // Returns false so the selection is not consumed here and other handling of the
                // search item continues.
                return false;

            default:
                searchView.setOnQueryTextListener(queryTextListener);

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        // Registers this fragment as the listener that UpdateDataHelper calls back through
        // onUpdateData.
        UpdateDataHelper.getInstance().setOnUpdateFragmentListener(this);
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        mAdapterRecipe = new AdapterRecipe(getContext());
        rvRecipeList.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(6);
        rvRecipeList.addItemDecoration(decoration);
        rvRecipeList.setAdapter(mAdapterRecipe);
        mAdapterRecipe.setOnItemClickListener(this);
        fastScroller.setRecyclerView(rvRecipeList);

        tvNoData.setText(getString(R.string.no_recipe_found));

        // An empty table triggers a fetch, whose success reloads the list; otherwise the stored
        // rows are shown right away.
        if (TableRecipe.getInstance(getContext()).getCount() == 0) {
            callGetNastaApi();
        } else {
            setDataList();
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    callGetNastaApi();
                }
            });
        }
    }

    /**
     * Without a connection, only a toast is shown and the refresh indicator is cleared.
     */
    private void callGetNastaApi() {
        if (!NetworkUtils.isInternetAvailable(getContext())) {
            showToast("No Internet");
            // The indicator is cleared here because this path can also start from a
            // pull-to-refresh.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {

            showDialog();

            RecipeService recipeService = ApiFactory.newInstance(getContext())
                    .providesService(RecipeService.class);
            // Sends the recipe type and the _id from getLastId as text; on an empty table that is
            // "0".
            Observable<JsonObject> responseObservable = recipeService.getRecipe(Constants
                            .RECIPE_TYPE,
                    String.valueOf(TableRecipe.getInstance(getContext()).getLastId()));

            RxApiCallHelper.call(responseObservable, new RxApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {

                    hideDialog();

                    Gson gson = new Gson();
                    RecipeResponse recipeResponse = gson.fromJson(jsonObject, RecipeResponse.class);

                    if (recipeResponse != null) {
                        // Only status "1" stores data; any other status or a null response skips
                        // the insert but still clears the refresh indicator below.
                        if (recipeResponse.getStatus().equals("1")) {
                            // Read before the insert, so the preference gets the last _id from
                            // before this batch. Example: a table ending at 40 and a response with
                            // 41 to 45 stores 40.
                            int lastId = TableRecipe.getInstance(getContext()).getLastId();
                            long currentTimeStamp = System.currentTimeMillis();
                            // All rows of one response get the same millisecond time stamp;
                            // because insert binds each recipe's own aimer with INSERT OR REPLACE,
                            // a returned _id that is already stored has its aimer overwritten too.
                            TableRecipe.getInstance(getContext()).insert(new ArrayList<>
                                    (recipeResponse.getData()), currentTimeStamp);
                            if (recipeResponse.getData().size() > 0) {
                                PreferenceHelper.getInstance(getContext()).setValue(Constants
                                        .KEY_LAST_UPDATE_TIME, lastId);
                            }
                            setDataList();
                            // Tells the registered update listener to reload as well.
                            UpdateDataHelper.getInstance().notifyData();
                        }
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    hideDialog();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    public FastScroller getFastScroller() {
        return fastScroller;
    }

    /**
     * getContext is null while the fragment is not attached, so a late callback then changes
     * nothing.
     */
    private void setDataList() {
        if (getContext() != null) {
            ArrayList<ModelRecipe> arrRecipes;
            // The length test uses the raw text, but the query is trimmed and lowercased: "  Soup
            // " becomes "soup", and "   " becomes "", which as "%%" matches every row.
            if (strQuery.length() > 0) {
                arrRecipes = TableRecipe.getInstance(getContext()).getRecipeList(strQuery
                        .toLowerCase().trim());
            } else {
                arrRecipes = TableRecipe.getInstance(getContext()).getRecipeList();
            }
            mAdapterRecipe.setItems(arrRecipes);

            if (arrRecipes.size() > 0) {
                llNoData.setVisibility(View.GONE);
                rvRecipeList.setVisibility(View.VISIBLE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
                rvRecipeList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, ModelRecipe modelRecipe, int position) {
        switch (view.getId()) {
            case R.id.cardView:
                startActivityForResult(DetailsActivity.getIntent(getContext(), modelRecipe),
                        REQUEST_CODE_FAVORITE);
                break;
            case R.id.fabLike:
                // Toggles the flag, so 1 becomes 0 and any other value becomes 1; the full insert
                // then rewrites the row with the recipe's own time stamp.
                modelRecipe.setAimer(modelRecipe.getAimer() == 1 ? 0 : 1);
                TableRecipe.getInstance(getContext()).insert(modelRecipe, modelRecipe
                        .getTimeStamp());
                setDataList();
                // Lets the registered update listener reload too, since the set of rows with aimer
                // 1 changed.
                UpdateDataHelper.getInstance().notifyData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FAVORITE) {
            // Reloads after the details screen returns, whatever resultCode it gives.
            setDataList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onUpdateData() {
        // Reached through UpdateDataHelper; reloads using the current search text.
        setDataList();
    }
}
