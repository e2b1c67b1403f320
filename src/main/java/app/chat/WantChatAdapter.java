/*
 * Binds each user held by ChatPresenter to a list row and handles taps on the row's voice,
 * profile, chat-up and go-to-chat controls. Row count and row data come straight from the
 * presenter's user list, so the adapter keeps no copy of its own. One AudioPlayer is shared by all
 * rows and created on first use; playingPosition records which row started it, so a second tap on
 * that row stops playback instead of restarting it. Voice clips are first downloaded to a local
 * file and then played through the row's animation view.
 */
package app.chat;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.cyretor.chat.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import app.calldialog.CallDialogController;
import app.presenter2.ImagePresenter;
import app.weex.WeexCallbackListener;

import app.http.HttpResponse;

import app.api.Analytics;

import audio.AudioPlayer;

public class WantChatAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public ChatPresenter presenter;
    public AudioPlayer audioPlayer;
    public ImagePresenter imageLoader;
    /**
     * Row whose clip was started last; it is only compared while audioPlayer is playing.
     */
    public int playingPosition;

    public WantChatAdapter(ChatPresenter action) {
        this.presenter = action;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_want_chat;
    }

    @Override
    public int getDataCount() {
        return presenter.getUsers().size();
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener per holder; it reads the holder's position at click time, so a recycled
        // holder acts on the user it currently shows.
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setOnClick(R.id.tv_voice, listener);
        holder.setOnClick(R.id.iv_more, listener);
        holder.setOnClick(R.id.rl_chatup, listener);
        holder.setOnClick(R.id.iv_avatar, listener);
        holder.setOnClick(R.id.tv_goto_chat, listener);
    }

    /**
     * Puts a row's audio controls back to idle: the animation stops and shows the start icon and
     * the play icon is unselected; either argument may be null.
     */
    public final void resetAudioViews(SVGAImageView anim, AnsenImageView playIcon) {
        if (anim != null) {
            anim.stopAnimation(true);
            anim.setImageResource(R.mipmap.icon_start);
        }
        if (playIcon != null) {
            playIcon.setSelected(false);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // The VIP, online, location, height, occupation, voice, diamond and tag blocks below set
        // their views on both branches, so a recycled row does not keep the previous user's state.
        final User info = this.presenter.getUser(position);
        if (info == null) {
            return;
        }
        imageLoader.loadImageWithPlaceholder(info.getAvatar_url(), holder.getImageView(R.id.iv_avatar), BaseUtil.getDefaultAvatar(info.getSex()));
        holder.setTextOrHide(R.id.tv_nickname, info.getNickname());
        // Color.parseColor throws on a string it cannot parse; with no color given the nickname
        // keeps its current color.
        if (!TextUtils.isEmpty(info.getNickname_color())) {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor(info.getNickname_color()));
        }
        if (info.isVip()) {
            holder.setSelected(R.id.tv_nickname, true);
            holder.findView(R.id.iv_label).setVisibility(View.VISIBLE);
            holder.findView(R.id.iv_vip).setVisibility(View.VISIBLE);
        } else {
            holder.setSelected(R.id.tv_nickname, false);
            holder.findView(R.id.iv_label).setVisibility(View.GONE);
            holder.findView(R.id.iv_vip).setVisibility(View.GONE);
        }
        // Status 0 hides the online dot; any other value shows it, selected only for 2.
        if (info.getOnline_status() == 0) {
            holder.setVisibilityValue(R.id.iv_online, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_online, View.VISIBLE);
            holder.setSelected(R.id.iv_online, info.getOnline_status() == 2);
        }
        if (!TextUtils.isEmpty(info.getDistance())) {
            holder.setTextOrHide(R.id.tv_location, info.getDistance());
        } else {
            // INVISIBLE keeps the location's space in the layout, unlike the GONE used for height
            // and occupation.
            holder.setVisibilityValue(R.id.tv_location, View.INVISIBLE);
        }
        holder.setVisibilityValue(R.id.iv_auth, info.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        AnsenTextView age = (AnsenTextView) holder.findView(R.id.tv_age);
        if (info.getSex() == 1) {
            age.setSelected(true);
        } else {
            age.setSelected(false);
        }
        holder.setTextIfNotNull(R.id.tv_age, info.getAge_text());

        if (!TextUtils.isEmpty(info.getHeight_text())) {
            // Height and occupation get a "| " prefix, e.g. height text 170cm is shown as "| 170cm
            // ".
            holder.setTextOrHide(R.id.tv_height, "| " + info.getHeight_text() + " ");
        } else {
            holder.findView(R.id.tv_height).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getOccupation())) {
            holder.setTextOrHide(R.id.tv_occupation, "| " + info.getOccupation());
        } else {
            holder.findView(R.id.tv_occupation).setVisibility(View.GONE);
        }
        // The duration gets a trailing double quote, e.g. 12 is shown as 12".
        holder.setTextIfNotNull(R.id.tv_audio_time, info.getAudio_duration() + "\"");
        // Status 0 offers the chat-up button; 1 and 2 show the go-to-chat button instead, selected
        // for 1 and unselected for 2, matching the different click handling for those values.
        if (info.getRing_status() == 0) {
            holder.setVisible(R.id.rl_chatup, true);
            holder.setVisible(R.id.tv_goto_chat, false);
        } else if (info.getRing_status() == 1) {
            holder.setVisible(R.id.rl_chatup, false);
            holder.setVisible(R.id.tv_goto_chat, true);
            holder.setSelected(R.id.tv_goto_chat, true);
        } else if (info.getRing_status() == 2) {
            holder.setVisible(R.id.rl_chatup, false);
            holder.setSelected(R.id.tv_goto_chat, false);
            holder.setVisible(R.id.tv_goto_chat, true);
        }
        // Without an audio URL the row shows the monologue text and hides both the voice and more
        // buttons.
        if (TextUtils.isEmpty(info.getAudio_url())) {
            holder.setVisible(R.id.tv_voice, false);
            holder.setVisible(R.id.tv_monologue, true);
            holder.setTextIfNotNull(R.id.tv_monologue, info.getMonologue());
            holder.setVisible(R.id.iv_more, false);
        } else {
            holder.setVisible(R.id.tv_voice, true);
            holder.setVisible(R.id.iv_more, true);
            holder.setVisible(R.id.tv_monologue, false);
        }
        if (info.getDiamond() != 0) {
            holder.findView(R.id.iv_zuanshi).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.iv_zuanshi).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getTag())) {
            holder.setTextIfNotNull(R.id.tv_want_chat, info.getTag());
            holder.findView(R.id.tv_want_chat).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tv_want_chat).setVisibility(View.GONE);
        }

        // Lets code that holds only the item view get back to its holder.
        holder.itemView.setTag(holder);
    }

    public class ItemClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // Position comes from the holder at click time rather than from bind time.
            int position = holder.getItemPosition();
            User info = presenter.getUser(position);
            if (info == null) {
                return;
            }
            if (v.getId() == R.id.tv_voice) {
                SVGAImageView anim = (SVGAImageView) holder.findView(R.id.svga_audio_play);
                AnsenImageView playIcon = (AnsenImageView) holder.findView(R.id.iv_audio_play);
                // A tap while any clip plays stops it; if this row started it, playback simply
                // ends, otherwise this row's clip starts.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    if (playingPosition == position) {
                        return;
                    }
                }
                playAudio(anim, playIcon, position);
            } else if (v.getId() == R.id.iv_more) {
                Analytics.getInstance().track("open", "online_golden");
                presenter.getDataStore().openProfile(info.getId());
            } else if (v.getId() == R.id.rl_chatup) {
                RuntimeData.getInstance().addStatisticalEvent("accost", "想聊天");
                presenter.chatUp(holder.getItemPosition());
            } else if (v.getId() == R.id.iv_avatar) {
                Analytics.getInstance().track("open", "online_golden");
                presenter.getDataStore().openProfile(info.getId());
            } else if (v.getId() == R.id.tv_goto_chat) {
                // Status 1 only shows a message; status 2 opens the chat with this user and logs
                // an event; other values do nothing.
                if (info.getRing_status() == 1) {
                    presenter.getDataStore().showToast(getStringById(R.string.old_chatup));
                } else if (info.getRing_status() == 2) {
                    presenter.getDataStore().openUserChat(info.getId());
                    RuntimeData.getInstance().addStatisticalEvent("tochat", "想聊天");
                }
            }
        }
    }

    /**
     * The row is switched to its 10 by 15 dp animation view before the busy check; when
     * checkBusyWithTip returns true the method stops there and nothing is loaded.
     */
    public final void playAudio(final SVGAImageView anim, final AnsenImageView playIcon, int position) {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        // Set before loading so a later tap on this row is recognized as a stop.
        playingPosition = position;
        playIcon.setVisibility(View.GONE);
        anim.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = anim.getLayoutParams();
        params.width = DisplayHelper.dp2px(10);
        params.height = DisplayHelper.dp2px(15);
        anim.setLayoutParams(params);
        if (CallDialogController.getInstance().checkBusyWithTip()) {
            return;
        }
        // The player is created once and reused, and the stop above means one clip plays at a
        // time.
        final AudioPlayer player = this.audioPlayer == null ? new AudioPlayer() : this.audioPlayer;
        this.audioPlayer = player;
        User user = presenter.getUser(position);
        loadAudio(user.getAudio_url(), player, anim, playIcon);
    }

    /**
     * Downloads url through DownloadUtil and plays the file once a non-empty local path arrives;
     * an empty path leaves the views as they are.
     */
    public final void loadAudio(String url, final AudioPlayer player, final SVGAImageView anim, final AnsenImageView playIcon) {
        DownloadUtil.load(url, new WeexCallbackListener() {
            @Override
            public void weexCallback(final String filePath, HttpResponse response) {
                if (!TextUtils.isEmpty(filePath)) {
                    // View.post runs the reset and play on the view's UI thread.
                    anim.post(new Runnable() {
                        @Override
                        public void run() {
                            resetAudioViews(anim, playIcon);
                            player.setPlaceholder(R.mipmap.icon_start);
                            player.play(anim.getContext(), "file://" + filePath, anim, playIcon, "recommend_audio.svga");
                        }
                    });
                }

            }
        });
    }
}
