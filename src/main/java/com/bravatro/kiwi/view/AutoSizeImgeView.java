package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.presenter.PageParam;

public class AutoSizeImgeView extends AppCompatImageView{

    private PageParam presenter;
    
    public AutoSizeImgeView(Context context) {
        this(context, null);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initPresenter();
    }
    
    private void initPresenter() {
        presenter = new PageParam();
    }
    
}
