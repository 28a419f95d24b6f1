/*
 * Inflates a section header layout into this frame and fills its title from XML attributes. When
 * the seeAll attribute is true it shows a "see all" label, and a tap on that label reports this
 * header's orderType to the hosting BaseActivity. The order type is read from XML during
 * construction, and setOrderType can replace it later. The click handler reads it at tap time, so
 * the latest value is the one reported.
 */
package com.selvenix.videostatusapp.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.utils.BaseActivity;

public class CategoryHeaderView extends FrameLayout {
    private TextView headerTextView;
    /**
     * Integer rather than int; init always fills it from XML, so it is null only after
     * setOrderType(null), and a tap would then pass null.
     */
    private Integer orderType;

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public CategoryHeaderView(Context context) {
        super(context);
        // Every constructor funnels into init, so each builds the same child views; a header
        // created in code has no attributes and gets the defaults.
        init(null, 0,0);
    }

    public CategoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0,0);
    }

    public CategoryHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle,0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CategoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr,defStyleRes);
    }

    public void setTitle(String title){
        // Usable on any constructed instance, because every constructor runs init, which sets
        // headerTextView.
        headerTextView.setText(title);
    }

    private void init(AttributeSet attrs, int defStyle, int defRes) {
        inflate(getContext(), R.layout.category_header, this);
        headerTextView  = findViewById(R.id.tv_header);
        TextView seeAllTextView  = findViewById(R.id.tv_see_all);
        // The host context must be a BaseActivity; any other context makes the cast in this
        // handler throw ClassCastException on tap.
        seeAllTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getContext()).tappedOnSeeAllButton(getOrderType());
            }
        });

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CategoryHeaderView, defStyle, 0);

        // Defaults are false for seeAll and 1 for orderType.
        String title = a.getString(R.styleable.CategoryHeaderView_title);
        boolean seeAll = a.getBoolean(R.styleable.CategoryHeaderView_seeAll, false);
        orderType = a.getInteger(R.styleable.CategoryHeaderView_orderType,1);
        // Visibility changes only when seeAll is true; with false the label keeps whatever
        // visibility the inflated layout gives it.
        if(seeAll){
            seeAllTextView.setVisibility(VISIBLE);
        }

        setTitle(title);

        // Recycled only after every attribute has been read; the array must not be touched after
        // this call.
        a.recycle();
    }
}
