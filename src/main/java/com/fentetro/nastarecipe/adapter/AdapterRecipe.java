/*
 * Binds recipes to rows showing the name and a like button whose activated state reflects aimer.
 * The owner passes a list through setItems and a listener through setOnItemClickListener. Each
 * row's view holder forwards clicks on the card or the button to that listener, with the recipe at
 * the row's current position.
 */
package com.fentetro.nastarecipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentetro.nastarecipe.R;
import com.fentetro.nastarecipe.api.response.ModelRecipe;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * One row a recipe: its name and a like button that shows whether it is a favorite.
 */
public class AdapterRecipe extends RecyclerView.Adapter<AdapterRecipe.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * Starts empty so the list shows no rows before setItems. setItems keeps the caller's list
     * itself, so later changes to it appear only after another notify.
     */
    private ArrayList<ModelRecipe> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public AdapterRecipe(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Passing null makes getItemCount throw on the next layout.
     */
    public void setItems(ArrayList<ModelRecipe> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.row_recipe, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelRecipe modelRecipe = mItems.get(position);
        holder.tvName.setText(modelRecipe.getName());
        // Only aimer 1 activates the button. Recycled rows are always reset here, so no like state
        // from an earlier recipe carries over.
        holder.fabLike.setActivated(modelRecipe.getAimer() == 1);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ModelRecipe modelRecipe, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.fabLike)
        Button fabLike;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Card and like button share this handler; the listener tells them apart by the view's id.
         */
        @OnClick({R.id.cardView, R.id.fabLike})
        void onClick(View view) {
            // NO_POSITION while the row is removed or its position awaits the next layout; the
            // click is then dropped instead of reading a wrong item.
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(view, mItems.get(position), position);
            }
        }
    }
}
