// Stand-in for DKPlayer (com.github.dueeeke.dkplayer): not served by any registry; it keeps the control
// components and passes them the player's state changes.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    // component -> isPrivate (a private component is not added to the controller's own view tree)
    public Map<IControlComponent, Boolean> controlComponents = new LinkedHashMap<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addControlComponent(component, false);
        }
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        controlComponents.put(component, isPrivate);
        View view = component.getView();
        if (!isPrivate && view != null && view.getParent() == null) {
            addView(view, 0);
        }
    }

    public void removeControlComponent(IControlComponent component) {
        View view = component.getView();
        if (!Boolean.TRUE.equals(controlComponents.remove(component)) && view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    public void removeAllControlComponent() {
        for (IControlComponent component : controlComponents.keySet().toArray(new IControlComponent[0])) {
            removeControlComponent(component);
        }
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : controlComponents.keySet()) {
            component.onPlayStateChanged(playState);
        }
    }

    public void setPlayerState(int playerState) {
        for (IControlComponent component : controlComponents.keySet()) {
            component.onPlayerStateChanged(playerState);
        }
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }
}
