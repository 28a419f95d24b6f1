/*
 * Shows CategoryObject items as tiles in a RecyclerView. setCategoryList replaces the list and
 * redraws it, and onBindViewHolder fills each tile's name and image and sets its tap handler. The
 * isCategory flag, fixed when the adapter is built, picks which BaseActivity method a tap calls.
 * The context given must be a BaseActivity, since a tap casts it to one.
 */
package com.selvenix.videostatusapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Category tiles. A tap opens the category screen, or for sub-categories their video list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before the first setCategoryList; a list later set to
     * null also counts as 0.
     */
    private List<CategoryObject> categoryList = new ArrayList<>();
    private Context context;
    /**
     * Defaults to true, so the one-argument constructor makes category tiles.
     */
    private boolean isCategory = true;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isCategory false the tiles are sub-categories.
     */
    public CategoryAdapter(Context context, boolean isCategory) {
        this.context = context;
        this.isCategory = isCategory;
    }

    /**
     * Stores the caller's list itself and redraws every row, not only the ones that changed.
     */
    public void setCategoryList(List<CategoryObject> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the row takes the parent's layout params, but the RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final CategoryObject categoryObject = categoryList.get(position);
        holder.categoryNameTextView.setText(categoryObject.getName());
        // Glide shows the placeholder until the image arrives, then crops it to fill the tile.
        Glide.with(context)
                .load(categoryObject.getImage())
                .apply(RequestOptions.centerCropTransform())
                .placeholder(R.drawable.ic_place_holder)
                .into(holder.categoryImageView);
        // A new listener is set on each bind and replaces the previous item's listener, so a
        // recycled row opens the item it now shows. categoryObject is final so that the listener
        // can capture it.
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCategory) {
                    ((BaseActivity) context).checkAndOpenCategoryDetail(categoryObject);
                } else {
                    ((BaseActivity) context).checkAndOpenSubCategoryVideoList(categoryObject);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList != null ? categoryList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_category)
        LinearLayout categoryLayout;

        @BindView(R.id.iv_category)
        ImageView categoryImageView;

        @BindView(R.id.tv_category_name)
        TextView categoryNameTextView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
