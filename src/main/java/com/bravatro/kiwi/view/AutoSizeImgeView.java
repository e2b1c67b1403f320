/*
 * Image view that creates an ImagePresenter during construction; the one- and two-argument
 * constructors chain into the three-argument one, so every instance gets its presenter.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.presenter2.ImagePresenter;

public class AutoSizeImgeView extends AppCompatImageView{

    private ImagePresenter presenter;
    
    public AutoSizeImgeView(Context context) {
        this(context, null);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Runs after the super constructor has finished, so the presenter exists before any later
        // call on the view.
        initPresenter();
    }
    
    private void initPresenter() {
        presenter = new ImagePresenter();
    }
    
}
