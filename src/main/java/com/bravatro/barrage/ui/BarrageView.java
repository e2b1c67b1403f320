package com.bravatro.barrage.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

import adapter.BaseAdapter;

// 弹幕: 按间隔从适配器取下一条, 放到随机一行, 从右向左飘过后移除; repeat -1 时循环播放
public class BarrageView extends FrameLayout {
    public static final int GRAVITY_TOP = 1, GRAVITY_MIDDLE = 2, GRAVITY_BOTTOM = 4;
    public Options options = new Options();
    public BaseAdapter<?> adapter;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Random random = new Random();
    public int next;
    public int played;
    public java.util.List<View> items = new java.util.ArrayList<>();

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setAdapter(BaseAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.observer = new Runnable() {
            @Override
            public void run() {
                next = 0;
                played = 0;
                items.clear();
                removeAllViews();
                handler.removeCallbacks(shoot);
                handler.post(shoot);
            }
        };
        if (adapter.getCount() > 0) adapter.observer.run();
    }

    public Runnable shoot = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || adapter.getCount() == 0) return;
            if (next >= adapter.getCount()) {
                if (options.repeat != -1 && played >= options.repeat) return;
                next = 0;
                played++;
            }
            int position = next++;
            if (position >= items.size() || items.get(position) == null) {
                while (items.size() <= position) items.add(null);
                items.set(position, adapter.createViewHolder(BarrageView.this, position).itemView);
            }
            final View item = items.get(position);// 每条只建一次, 飘完再复用
            if (item.getParent() != null) {
                handler.postDelayed(this, options.interval);
                return;
            }
            item.setClickable(options.click);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int[] rows = {GRAVITY_TOP, GRAVITY_MIDDLE, GRAVITY_BOTTOM};
            int row;
            do {
                row = random.nextInt(3);
            } while ((options.gravity & rows[row]) == 0);
            params.topMargin = getHeight() * row / 3;
            addView(item, params);
            int width = Math.max(getWidth(), 1);
            item.setTranslationX(width);
            int speed = Math.max(1, options.speed + (options.wave > 0 ? random.nextInt(options.wave * 2 + 1) - options.wave : 0));
            item.animate().translationX(-width).setDuration(2000L * width / speed).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(item);
                }
            }).start();
            handler.postDelayed(this, options.interval);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(shoot);
        super.onDetachedFromWindow();
    }

    public static class Options {
        public int gravity = GRAVITY_TOP | GRAVITY_MIDDLE | GRAVITY_BOTTOM;
        public long interval = 500;
        public int speed = 200;
        public int wave;
        public int model;// 1: 行随机
        public int repeat = -1;
        public boolean click = true;

        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Options setSpeed(int speed, int wave) {
            this.speed = speed;
            this.wave = wave;
            return this;
        }

        public Options setModel(int model) {
            this.model = model;
            return this;
        }

        public Options setRepeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public Options setClick(boolean click) {
            this.click = click;
            return this;
        }
    }
}
