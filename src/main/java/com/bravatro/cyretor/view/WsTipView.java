/*
 * Shows or hides a connection warning banner. updateTip picks one of three states from type, and
 * each state sets the banner's visibility, reads its message from errno used as a string resource
 * id, and decides whether a tap opens settings.
 */
package com.bravatro.cyretor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.Util;
import com.bravatro.kiwi.R;

public class WsTipView extends LinearLayout {
    private ImageView warnIcon;
    private TextView tipText;
    private TextView netInfoText;

    public WsTipView(Context context) {
        this(context, null);
    }

    public WsTipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WsTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public WsTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ws_connect_tip, this, true);
        warnIcon = view.findViewById(R.id.iv_warn);
        tipText = view.findViewById(R.id.tv_ws_tip);
        netInfoText = view.findViewById(R.id.tv_net_info);
    }

    /**
     * Type 2 hides the banner, type 1 shows the network tip, and any other type shows the
     * reconnect tip.
     */
    public void updateTip(int type, int errno) {

        if (2 == type) {
            hideTip(errno);
        } else if (1 == type) {
            showNetworkTip(errno);
        } else {
            showReconnectTip(errno);
        }
    }

    private void hideTip(int errno) {
        setVisibility(View.GONE);
        setOnClickListener(null);
    }

    /**
     * Only positive errno values are tried as resource ids; if setText throws, the exception is
     * swallowed and the previous text stays.
     */
    private void showNetworkTip(int errno) {
        setVisibility(View.VISIBLE);
        if (errno > 0) {
            try {
                tipText.setText(errno);
            } catch (Exception e) {

            }
        }
        netInfoText.setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.openSetting(-1);
            }
        });
    }

    /**
     * The default reconnect text is set first; errno -1 then hides the text and removes the click
     * action, while any other value replaces the text and makes a tap open settings.
     */
    private void showReconnectTip(int errno) {
        setVisibility(View.VISIBLE);
        tipText.setText(R.string.ws_connect_tip_reconnect);
        if (errno == -1) {
            tipText.setVisibility(GONE);
            setOnClickListener(null);
        } else {
            tipText.setText(errno);
            tipText.setVisibility(View.VISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.openSetting(-1);
                }
            });
        }
    }

}
