/*
 * Shows a level badge made of a number, an optional description and two image slots. One of
 * several layouts is chosen from the initialViewStatus attribute during construction. setLevel and
 * setLevelIcon go through updateLevel, which loads icon URLs through ImagePresenter and sets the
 * whole view's visibility from each load result. setLocalLevel goes through updateLocalLevel,
 * which picks bundled mipmaps by level tier. Load callbacks set leftLoaded and rightLoaded; once
 * both are set, a successful load invalidates the View stored as this view's tag. The visibility
 * argument is the fallback used when there is nothing to show or a load fails.
 */
package com.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Level;

import app.presenter2.ImagePresenter;

public class LevelView extends ConstraintLayout {

    public TextView levelNumView;
    public TextView descText;
    public ImageView rightIconView;
    public ImageView leftIconView;
    /**
     * Created during construction; assigning another instance afterwards changes which loader
     * updateLevel uses.
     */
    public ImagePresenter imageLoader;

    /**
     * Layout selector taken from the initialViewStatus attribute, -1 when the attribute is absent;
     * updateLevel writes the description only when it is -1.
     */
    public int viewStatus;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    public final void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LevelView);
        // Read before inflating, because both the layout choice and the description rule in
        // updateLevel depend on viewStatus.
        viewStatus = ta.getInt(R.styleable.LevelView_initialViewStatus, -1);
        inflateLayout(viewStatus);
        // The TypedArray is recycled once the value has been read; inflation does not need it.
        ta.recycle();
    }

    /**
     * Used only by setLevelIcon, which creates it on first use and overwrites its icon URL on each
     * call. The other methods take their Level as an argument, which shadows this field.
     */
    public Level level;

    public void setLevel(String json) {
        // The string is passed on as the level icon URL, with GONE as the fallback visibility.
        setLevelIcon(json, GONE);
    }

    public void setLevel(Level level) {
        // enforceVisible false means a level value of 0 hides the view.
        updateLevel(level, GONE, false);
    }

    public void setLocalLevel(Level level) {
        updateLocalLevel(level, GONE, false);
    }

    public void setLevelIcon(String iconUrl, int visibility) {
        if (level == null) {
            level = new Level();
        }
        level.setLevel_icon_url(iconUrl);
        // enforceVisible true keeps the view shown even while the stored level is 0, as long as an
        // icon URL is present.
        updateLevel(level, visibility, true);
    }

    /**
     * Returns early with the fallback visibility in three cases: level is null, it has none of the
     * three icon URLs, or its level is 0 and enforceVisible is false. Otherwise it shows the view
     * and starts the image loads.
     */
    public void updateLevel(Level level, int visibility, boolean enforceVisible) {
        if (level == null) {
            setVisibility(visibility);
            return;
        }
        if (TextUtils.isEmpty(level.getLeft_icon_url()) && TextUtils.isEmpty(level.getRight_icon_url()) && TextUtils.isEmpty(level.getLevel_icon_url())) {
            setVisibility(visibility);
            return;
        }
        if (level.level == 0 && !enforceVisible) {
            setVisibility(visibility);
            return;
        }
        // Shown before any load finishes. Each load callback then sets visibility again, so a
        // failed load hides the whole view using the fallback value.
        setVisibility(VISIBLE);
        if (levelNumView != null) {
            levelNumView.setText(String.valueOf(level.getLevel()));
        }
        // Only the default layout gets a description, and a null description leaves the previous
        // text in place.
        if (descText != null && viewStatus == -1) {
            if (level.getDescribe() != null)
                descText.setText(level.getDescribe());
        }
        if (rightIconView != null) {
            // The right slot prefers right_icon_url and falls back to level_icon_url. With
            // neither, only that ImageView is hidden.
            if (!TextUtils.isEmpty(level.getRight_icon_url())) {
                imageLoader.loadImageWithListener(level.getRight_icon_url(), rightIconView, new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean result) {
                        super.dataCallback(result);
                        // Visibility follows whichever callback arrives last, so when both slots
                        // load, the later result decides.
                        setVisibility(result ? VISIBLE : visibility);
                        // Set whether or not the load succeeded; only a successful load goes on to
                        // the invalidation check.
                        rightLoaded = true;
                        if (result) invalidateTagView();
                    }
                });
            } else if (!TextUtils.isEmpty(level.getLevel_icon_url())) {
                imageLoader.loadImageWithListener(level.getLevel_icon_url(), rightIconView, new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean result) {
                        super.dataCallback(result);
                        setVisibility(result ? VISIBLE : visibility);
                        rightLoaded = true;
                        if (result) invalidateTagView();
                    }
                });
            } else {
                rightIconView.setVisibility(GONE);
            }
        }

        if (leftIconView != null) {
            // The left slot has no fallback URL. Without left_icon_url its ImageView is hidden and
            // leftLoaded is left unchanged.
            if (!TextUtils.isEmpty(level.getLeft_icon_url())) {
                imageLoader.loadImageWithListener(level.getLeft_icon_url(), leftIconView, new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean result) {
                        super.dataCallback(result);
                        setVisibility(result ? VISIBLE : visibility);
                        leftLoaded = true;
                        if (result) invalidateTagView();
                    }
                });
            } else {
                leftIconView.setVisibility(GONE);
            }
        }
    }

    // 加载level背景和运营的图片
    public boolean leftLoaded = false;
    /**
     * Both flags start false and are never cleared. Once both slots have reported, every later
     * successful load invalidates the tag view.
     */
    public boolean rightLoaded = false;

    /**
     * Precondition: a non-null tag must be a View, since it is cast directly before invalidate is
     * called.
     */
    public final void invalidateTagView() {
        if (leftLoaded && rightLoaded) {
            if (getTag() != null) {
                View v = (View) getTag();
                v.invalidate();
            }
        }
    }

    /**
     * Maps a level to one of ten tiers of five levels each: 1–5 gives tier 01, 6–10 tier 02, up to
     * 46–50 for tier 10, and above 50 returns -1. live picks the live set over the fortune set,
     * and bg picks background over foreground. Example: level 23 with live true and bg false
     * passes the 20 check, stops at the 25 check, and returns icon_live_lv_fg_05.
     */
    public final int getLevelIconRes(boolean live, boolean bg, int level) {
        if (level > 0 && level <= 5) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_01 : R.mipmap.icon_live_lv_fg_01;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_01 : R.mipmap.icon_fortune_lv_fg_01;
            }
        } else if (level <= 10) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_02 : R.mipmap.icon_live_lv_fg_02;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_02 : R.mipmap.icon_fortune_lv_fg_02;
            }
        } else if (level <= 15) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_03 : R.mipmap.icon_live_lv_fg_03;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_03 : R.mipmap.icon_fortune_lv_fg_03;
            }
        } else if (level <= 20) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_04 : R.mipmap.icon_live_lv_fg_04;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_04 : R.mipmap.icon_fortune_lv_fg_04;
            }
        } else if (level <= 25) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_05 : R.mipmap.icon_live_lv_fg_05;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_05 : R.mipmap.icon_fortune_lv_fg_05;
            }
        } else if (level <= 30) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_06 : R.mipmap.icon_live_lv_fg_06;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_06 : R.mipmap.icon_fortune_lv_fg_06;
            }
        } else if (level <= 35) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_07 : R.mipmap.icon_live_lv_fg_07;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_07 : R.mipmap.icon_fortune_lv_fg_07;
            }
        } else if (level <= 40) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_08 : R.mipmap.icon_live_lv_fg_08;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_08 : R.mipmap.icon_fortune_lv_fg_08;
            }
        } else if (level <= 45) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_09 : R.mipmap.icon_live_lv_fg_09;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_09 : R.mipmap.icon_fortune_lv_fg_09;
            }
        } else if (level <= 50) {
            if (live) {
                return bg ? R.mipmap.icon_live_lv_bg_10 : R.mipmap.icon_live_lv_fg_10;
            } else {
                return bg ? R.mipmap.icon_fortune_lv_bg_10 : R.mipmap.icon_fortune_lv_fg_10;
            }
        }
        return -1;
    }

    public void updateLocalLevel(Level level, int visibility, boolean enforceVisible) {
        // && binds tighter than ||, so this reads as level == null || (level is 0 and
        // enforceVisible is false).
        if (level == null || level.level == 0 && !enforceVisible) {
            setVisibility(visibility);
            return;
        }
        setVisibility(View.VISIBLE);
        if (levelNumView != null) {
            levelNumView.setText(String.valueOf(level.getLevel()));
        }
        if (rightIconView != null) {
            // simpleMode selects the fortune icon set and every other layout the live set. The
            // background image goes into rightIconView and the foreground into leftIconView.
            rightIconView.setImageResource(getLevelIconRes(!simpleMode, true, level.level));
        }

        if (leftIconView != null) {
            leftIconView.setImageResource(getLevelIconRes(!simpleMode, false, level.level));
        }
    }

    /**
     * Set only by inflateLayout, and true only for viewStatus 0.
     */
    public boolean simpleMode = false;

    public final void inflateLayout(int viewStatus) {
        // Reset first so each inflation starts from the default fortune layout.
        simpleMode = false;
        int layout = R.layout.layout_fortune_level_view;
        // Values outside 0 to 4, including the default -1, keep layout_fortune_level_view.
        switch (viewStatus) {
            case 0:
                simpleMode = true;
                layout = R.layout.layout_simple_fortune_level_view;
                break;
            case 1:
                layout = R.layout.layout_live_level_view;
                break;
            case 2:
                layout = R.layout.layout_normal_noble_level_view;
                break;
            case 3:
                layout = R.layout.layout_family_level_view;
                break;
            case 4:
                layout = R.layout.layout_charm_level_view;
            default:
                break;
        }

        // With attachToRoot true the inflater returns this view itself, so the lookups below
        // search the whole LevelView. Any id missing from the chosen layout leaves its field null,
        // which the update methods check before use.
        View containView = LayoutInflater.from(getContext()).inflate(layout, this, true);
        levelNumView = (TextView) containView.findViewById(R.id.tv_level_num_value);
        descText = (TextView) containView.findViewById(R.id.tv_level_text_value);
        rightIconView = (ImageView) containView.findViewById(R.id.iv_level_background);
        leftIconView = (ImageView) containView.findViewById(R.id.iv_level_icon);
        // Created only when absent, so calling inflateLayout again keeps the existing loader.
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
    }
}
