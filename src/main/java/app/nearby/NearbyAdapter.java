/*
 * Binds the list of nearby users that NearbyPresenter supplies. A user with a non-empty
 * complete_image_url gets the full-image item_near layout. Everyone else gets a profile row with
 * avatar, badges, online state, monologue, a three-photo album strip and a voice-intro button. One
 * UserClickListener per holder routes taps by view id to the profile, chat-up, hello, chat, web
 * page or audio actions. Audio uses one shared AudioPlayer and playingPosition: playAudio stops
 * any clip and shows the SVGA view, then downloads the file. AudioDownloadCallback posts playback
 * back to the UI thread.
 */
package app.nearby;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.views.WLinearLayoutManager;
import com.cyretor.nearby.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.api.Analytics;
import audio.AudioPlayer;
import app.calldialog.CallDialogController;
import com.app.listener.ViewClickListener;
import app.http.HttpResponse;
import app.presenter2.ImagePresenter;
import app.weex.WeexCallbackListener;

public class NearbyAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    /**
     * Created on the first playAudio call and reused for every row, so at most one clip plays at a
     * time.
     */
    public AudioPlayer audioPlayer;
    public ImagePresenter imageLoader4;
    /**
     * Adapter position of the last clip started; the tv_voice handler compares it so a second tap
     * on the playing row only stops it.
     */
    public int playingPosition;
    public NearbyPresenter dataProvider;

    public NearbyAdapter(NearbyPresenter nearbyPresenter) {
        dataProvider = nearbyPresenter;
        imageLoader4 = new ImagePresenter();
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener serves every target in the row; it looks up the user from the holder's
        // position at click time, so a recycled holder acts on the row it currently shows.
        UserClickListener listener =  new UserClickListener(holder);
        holder.setOnClick(R.id.iv_avatar, listener);

        holder.setOnClick(R.id.rl_chatup, listener);
        holder.setOnClick(R.id.tv_goto_chat, listener);
        holder.setOnClick(R.id.iv_more, listener);
        holder.setOnClick(R.id.tv_voice,listener);
        holder.setOnClick(R.id.iv_complete,listener);
        holder.setOnClick(R.id.rl_pullwires, listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {

        User user = dataProvider.getUserAt(position);
        // A null user leaves the holder untouched, so its views keep whatever they showed before.
        if(user == null){
            return;
        }
        int viewType = getViewType(position);
        if (viewType == R.layout.item_nearby_adapter) {
            bindUserInfo(holder, user);
        } else if (viewType == R.layout.item_near) {
            imageLoader4.loadImage(user.getComplete_image_url(), holder.getImageView(R.id.iv_complete));
            holder.itemView.setTag(holder);
        }
        holder.itemView.setTag(holder);
    }

    public final void bindUserInfo(ItemViewHolder holder, User user) {

        // While the avatar loads, or if it fails, the default avatar for the user's sex is shown.
        imageLoader4.loadImageWithPlaceholder(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        if(!TextUtils.isEmpty(user.getNickname_color())){
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the
            // empty check only skips the call for empty values.
            holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
        }
        holder.setVisibilityValue(R.id.iv_vip, user.isVip()?View.VISIBLE:View.GONE);
        // The new-person and diamond badges can only appear when the current user's sex is 0.
        // Every branch sets visibility explicitly so a recycled row never keeps a stale badge. For
        // example, a diamond value of 30 shows the badge and 29 hides it.
        if(dataProvider.getUser2().getSex() == 0){
            if(user.isIs_new()){
                holder.findView(R.id.iv_newpeople).setVisibility(View.VISIBLE);
            }else {
                holder.findView(R.id.iv_newpeople).setVisibility(View.GONE);
            }
        } else {
            holder.findView(R.id.iv_newpeople).setVisibility(View.GONE);
        }
        if(dataProvider.getUser2().getSex() == 0){
            if(user.getDiamond() >= 30 ){
                holder.findView(R.id.iv_zuanshi).setVisibility(View.VISIBLE);
            }else {
                holder.findView(R.id.iv_zuanshi).setVisibility(View.GONE);
            }
        }else {
            holder.findView(R.id.iv_zuanshi).setVisibility(View.GONE);
        }
        // Status 0 hides the indicator. Any other value shows it, and it is selected only for 2:
        // status 1 shows it unselected.
        if(user.getOnline_status() == 0){
            holder.setVisibilityValue(R.id.iv_online, View.GONE);
        }else {
            holder.setVisibilityValue(R.id.iv_online, View.VISIBLE);
            holder.setSelected(R.id.iv_online, user.getOnline_status() == 2 ? true : false);
        }
        // An empty info text writes "" so a recycled row does not keep the previous user's
        // location.
        if(!TextUtils.isEmpty(user.getInfo_text())){
            holder.setTextIfNotNull(R.id.tv_location, user.getInfo_text());
        }else {
            holder.setTextIfNotNull(R.id.tv_location, "");
        }
        holder.setVisibilityValue(R.id.iv_auth, user.isAuthIdCard()?View.VISIBLE : View.GONE);
        // Both the ID-auth icon and the age label are selected only when the listed user's sex is
        // 1.
        holder.setSelected(R.id.iv_auth, user.getSex() == 1 ? true : false);
        holder.setVisibilityValue(R.id.iv_people_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        AnsenTextView tv_age = (AnsenTextView) holder.findView(R.id.tv_age);
        if(user.getSex() == 1){
            tv_age.setSelected(true);
        }else {
            tv_age.setSelected(false);
        }

        // The duration gets a trailing double quote, e.g. 15 becomes 15".
        holder.setTextIfNotNull(R.id.tv_audio_time, user.getAudio_duration()+"\"");

        // These defaults are written before the branch below, so each bind starts from the same
        // state whatever the holder showed before.
        holder.setVisible(R.id.tv_chatup_icon, true);
        holder.setVisible(R.id.rl_chatup, true);
        holder.setVisible(R.id.tv_goto_chat, false);
        holder.setTextRes(R.id.tv_chatup, R.string.str_accost);

        //注意：招呼和打招呼只能显示一个
        if(dataProvider.getUser2().isMan()){
            holder.setVisibilityValue(R.id.rl_chatup, View.VISIBLE);
            holder.setVisibilityValue(R.id.rl_pullwires, View.GONE);
        }else {
            if (user.getCan_ask_cupid() == 1) {
                holder.setSelected(R.id.rl_pullwires, false);
                holder.setVisibilityValue(R.id.rl_pullwires, View.VISIBLE);
                holder.setVisibilityValue(R.id.rl_chatup, View.GONE);
            } else {
                holder.setVisibilityValue(R.id.rl_pullwires, View.GONE);
                holder.setVisibilityValue(R.id.rl_chatup, View.VISIBLE);
                holder.setSelected(R.id.rl_pullwires, true);
            }
        }
        holder.setVisible(R.id.tv_monologue,true);
        holder.setTextIfNotNull(R.id.tv_monologue, user.getMonologue());

        // The strip needs at least three albums, matching AlbumPhotoAdapter's fixed count of 3;
        // fewer or null hides it.
        if(user.getAlbums()!=null
                && user.getAlbums().size()>=3){
            holder.setVisibilityValue(R.id.rv_album, View.VISIBLE);
            RecyclerView rv_album = (RecyclerView) holder.findView(R.id.rv_album);
            rv_album.setLayoutManager(new WLinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            // A new album adapter is built on every bind and holds this row's user for its
            // openAlbum calls.
            AlbumPhotoAdapter atlasAdapter = new AlbumPhotoAdapter(user.getAlbums(), dataProvider, user);
            rv_album.setAdapter(atlasAdapter);
            // This replaces the manager set just above; canScrollHorizontally returning false
            // stops the strip from scrolling sideways.
            rv_album.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false){
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
        }else {
            holder.setVisibilityValue(R.id.rv_album, View.GONE);
        }

    }


    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    /**
     * Returns its argument unchanged; getViewType already yields layout resource ids.
     */
    @Override
    public int resolveLayoutId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return dataProvider.getUsers().size();
    }

    @Override
    public int getViewType(int position) {
        // A non-empty complete_image_url selects the full-image layout; an empty or null one falls
        // back to the profile row.
        String completeUrl = dataProvider.getUserAt(position).getComplete_image_url();
        if (!TextUtils.isEmpty(completeUrl)) {
            return R.layout.item_near;
        }
        return R.layout.item_nearby_adapter;
    }

    public class UserClickListener extends ViewClickListener  {

        public ItemViewHolder holder;

        public UserClickListener( ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // The position and user are fetched at tap time, and a null user ends the tap with no
            // action.
            int position = holder.getItemPosition();
            User user = dataProvider.getUserAt(position);
            if(user == null){
                return;
            }
            // The avatar and iv_more both open the profile. Any id not matched below, including
            // the row itself, does the same.
            if (v.getId() == R.id.iv_avatar) {
                Analytics.getInstance().track("open", "home");
                dataProvider.getDataStore().openProfile(user.getId());
                RuntimeData.getInstance().addStatisticalEvent("userdetails", "附近");
            } else if (v.getId() == R.id.rl_chatup) {
                RuntimeData.getInstance().addStatisticalEvent("accost", "附近");
                dataProvider.sendChatUp(holder.getItemPosition());
            } else if (v.getId() == R.id.tv_goto_chat){
                // Ring status 1 shows a toast and 2 opens the chat; any other value does nothing.
                if(user.getRing_status() == 1){
                    dataProvider.getDataStore().showToast(getStringById(R.string.old_chatup));
                }else if(user.getRing_status() == 2){
                    dataProvider.getDataStore().openUserChat(user.getId());
                    RuntimeData.getInstance().addStatisticalEvent("tochat", "附近");
                }
            } else if(v.getId() == R.id.iv_more){
                Analytics.getInstance().track("open", "home");
                dataProvider.getDataStore().openProfile(user.getId());
            }else if(v.getId() == R.id.tv_voice){

                SVGAImageView svgaImageView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
                AnsenImageView iv_audio_play = (AnsenImageView) holder.findView(R.id.iv_audio_play);

                // Any playing clip is stopped first. A tap on the row that is already playing ends
                // there as a stop toggle, while a tap on another row goes on to play it. For
                // example, with row 2 playing, a tap on row 2 stops it, and a tap on row 5 stops
                // row 2 and starts row 5.
                if(audioPlayer != null && audioPlayer.isPlaying()){

                    audioPlayer.stop();
                    if(playingPosition == position){
                        return;
                    }
                }

                playAudio(svgaImageView, iv_audio_play, position);


            } else if (R.id.iv_complete == v.getId()) {
                dataProvider.getDataStore().openWebPage(user.getComplete_client_url());
            } else if (v.getId() == R.id.rl_pullwires) {
                // 仅在未选中时发送
                AnsenRelativeLayout rl_pullwires = (AnsenRelativeLayout) holder.findView(R.id.rl_pullwires);
                if (!rl_pullwires.isSelected()) {
                    // sendHello receives the holder position read again at this moment.
                    dataProvider.sendHello(holder.getItemPosition());
                }
            }else {
                Analytics.getInstance().track("open", "home");
                dataProvider.getDataStore().openProfile(user.getId());
            }
        }
    }

    /**
     * The row swaps its play icon for the SVGA view sized 10 by 15 dp before anything loads. When
     * checkBusyWithTip returns true, the method returns there and no download starts.
     */
    public final void playAudio(SVGAImageView svgaImageView, AnsenImageView iv_audio_play, int position){

        if(audioPlayer != null && audioPlayer.isPlaying()){
            audioPlayer.stop();
        }

        playingPosition = position;
        iv_audio_play.setVisibility(View.GONE);
        svgaImageView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px( 10);
        layoutParams.height = DisplayHelper.dp2px( 15);
        svgaImageView.setLayoutParams(layoutParams);

        if(CallDialogController.getInstance().checkBusyWithTip()){
            return;
        }

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        // The audio URL is read from the presenter by position, so it belongs to the row that was
        // tapped.
        loadAudio(dataProvider.getUserAt(position).getAudio_url(), audioPlayer, svgaImageView, iv_audio_play);
    }

    /**
     * The download runs through DownloadUtil, and playback waits for its callback; the player
     * passed here is the shared one.
     */
    public final void loadAudio(String audioUrl, final AudioPlayer player, final SVGAImageView svgaImageView, final AnsenImageView iv_audio_play) {
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(this,svgaImageView,iv_audio_play,player));
    }


    /**
     * A static nested class that keeps an explicit adapter reference instead of an implicit outer
     * one; it carries the row's views and the player into the download result.
     */
    private static class AudioDownloadCallback implements WeexCallbackListener {
        private final SVGAImageView svga;
        private final AudioPlayer player;
        private final AnsenImageView icon;
        private final NearbyAdapter adapter;

        public AudioDownloadCallback(NearbyAdapter adapter,SVGAImageView svga, AnsenImageView icon, AudioPlayer player) {
            this.adapter = adapter;
            this.svga = svga;
            this.icon = icon;
            this.player = player;
        }

        @Override
        public void weexCallback(String path, HttpResponse res) {
            // An empty or null path starts nothing.
            if(!TextUtils.isEmpty(path)) {
                // View.post runs the Runnable on the UI thread, which the view and player updates
                // below require.
                svga.post(new AudioPlayRunnable(this, path));
            }
        }

        private static class AudioPlayRunnable implements Runnable {
            private final String path;
            private final AudioDownloadCallback owner;

            public AudioPlayRunnable(AudioDownloadCallback owner, String path) {
                this.owner = owner;
                this.path = path;
            }

            @Override public void run() {
                owner.adapter.resetAudioView(owner.svga, owner.icon);
                owner.player.setIcon(R.mipmap.icon_start);
                owner.player.play(owner.svga.getContext(), "file://" + path, owner.svga, owner.icon, "recommend_audio.svga");
            }
        }
    }


    /**
     * Each view is handled only when non-null. The SVGA view is set to clear itself when stopped
     * and shows the start icon, and the play icon is unselected.
     */
    public final void resetAudioView(SVGAImageView svgaImageView, AnsenImageView iv_audio_play) {
        if (svgaImageView != null) {
            svgaImageView.setClearsAfterStop(true);
            svgaImageView.setImageResource(R.mipmap.icon_start);
        }
        if (iv_audio_play != null) {
            iv_audio_play.setSelected(false);
        }
    }
}
