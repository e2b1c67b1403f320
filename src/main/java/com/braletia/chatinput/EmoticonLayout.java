/*
 * Emoticon picker that splits the first 107 emoticons from EmoticonManager into pages of 27, each
 * a 7-column GridView, inside a ViewPager with a circle page indicator. Short pages are padded
 * with new EmoticonItem entries, so every page list holds 27 items. Taps on a grid go to a
 * per-page click listener that forwards deletes and non-empty emoticons to the EmoticonListener
 * set through setCallback.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import emoticon.EmoticonManager;

import com.braletia.chatinput.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import emoticon.EmoticonItem;

import adapter.EmoticonGridAdapter;
import adapter.EmoticonPagerAdapter;

public class EmoticonLayout extends FrameLayout {

    public EmoticonListener listener;

    public EmoticonLayout(Context context) {
        this(context, null);
    }

    public EmoticonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadEmoticons();
    }

    public final void loadEmoticons() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoticon, this, true);
        ViewPager viewPager = view.findViewById(R.id.vp_emoticon);
        // subList(0, 107) throws IndexOutOfBoundsException when fewer than 107 emoticons are
        // returned.
        List<EmoticonItem> data = EmoticonManager.getEmoticons(getContext(), "").subList(0, 107);
        int size = data.size();
        // 每页27个表情,共7列
        int pageCount = (size / 27) + (size % 27 == 0 ? 0 : 1);
        final GridView[] grids = new GridView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // Page i covers indexes i*27 up to min((i+1)*27, size); the last of 4 pages is 81 to
            // 107, which is 26 items.
            int end = (i + 1) * 27;
            if (end > size) {
                end = size;
            }
            List<EmoticonItem> itemList = new ArrayList<>(data.subList(i * 27, end));
            // The 26-item last page gets one padding item to reach 27.
            if (itemList.size() < 27) {
                for (int j = itemList.size(); j < 27; j++) {
                    itemList.add(new EmoticonItem());
                }
            }
            GridView gridView = new GridView(getContext());
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(new EmoticonGridAdapter(getContext(), itemList));
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(0x00000000);
            gridView.setLayoutParams(new LayoutParams(-1, -1));
            // Each grid's listener holds its own padded page list, so grid positions index
            // straight into it.
            gridView.setOnItemClickListener(new EmoticonItemClickListener(itemList));
            grids[i] = gridView;
        }
        viewPager.setAdapter(new EmoticonPagerAdapter(grids));
        CirclePageIndicator indicator = findViewById(R.id.cpi);
        indicator.setViewPager(viewPager);
    }

    public class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
        public List<EmoticonItem> emoticons;

        public EmoticonItemClickListener(List<EmoticonItem> pageEmoticons) {
            emoticons = pageEmoticons;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                // A position equal to the page list size (27 after padding) counts as the delete
                // cell, one past the last item.
                if (position == emoticons.size()) {//delete button
                    listener.onDeleteClick();
                } else {
                    EmoticonItem emoticon = emoticons.get(position);
                    // Cells whose item has empty text send nothing.
                    if (TextUtils.isEmpty(emoticon.getText())) {
                        return;
                    }
                    listener.onEmoticonClick(emoticon);
                }
            }
        }
    }

    public interface EmoticonListener {
        void onEmoticonClick(EmoticonItem emoticon);

        void onDeleteClick();
    }

    public void setCallback(EmoticonListener listener) {
        this.listener = listener;
    }
}
