// Stand-in for DKPlayer (com.github.dueeeke.dkplayer): not served by any registry; a control layer over the player.
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {

    View getView();

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);
}
