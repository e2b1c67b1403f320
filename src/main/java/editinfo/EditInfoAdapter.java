/*
 * Renders the profile-editing list: each EditInfoB item from the presenter picks a layout by its
 * type code and is bound by a matching branch for video, audio, subtitle, avatar, local-first
 * switch, plain text, tags or album grid. Taps on editable rows, on the avatar and on the switch
 * report the position through presenter.setSelectedIndex and then selectItem. The audio row uses
 * one lazily created AudioPlayer. Tapping it downloads the recording through DownloadUtil, whose
 * AudioLoadCallback posts an SvgaStartTask to toggle playback, and the player's callbacks swap the
 * row's play and pause icons. stopAudio releases the player.
 */
package editinfo;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.presenter2.ImagePresenter;
import com.app.listener.ViewClickListener;
import com.braletia.shape.AnsenRelativeLayout;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.UserTag;
import com.app.svga.SVGAImageView;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.cyretor.editinfo.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.bravatro.cyretor.view.TagGroup;
import audio.AudioPlayer;

public class EditInfoAdapter extends BaseViewHolderAdapter {

    /**
     * Supplies the list items, the user info read by the audio and video rows, and the selection
     * callbacks.
     */
    public EditInfoPresenter presenter;
    /**
     * Loads avatar images with the default avatar drawable as placeholder.
     */
    public ImagePresenter imageLoader23;

    public EditInfoAdapter(EditInfoPresenter presenter) {
        this.presenter = presenter;
        imageLoader23 = new ImagePresenter(R.mipmap.icon_default_avatar);
    }

    @Override
    public int getLayoutOverride(int viewType) {
        // Type codes map to layouts as 1 subtitle, 2 audio, 3 normal, 4 tags, 5 avatar, 6
        // local-first switch, 7 video and 8 album. Any other code, including the 0 returned for a
        // missing item, gets the normal layout.
        switch (viewType) {
            case 3:
                return R.layout.item_editinfo_nomal;
            case 1:
                return R.layout.item_editinfo_subtitle;
            case 5:
                return R.layout.item_editinfo_avatar;
            case 4:
                return R.layout.item_editinfo_tag;
            case 2:
                return R.layout.item_editinfo_audio;
            case 6:
                return R.layout.item_editinfo_localfirst;
            case 7:
                return R.layout.item_editinfo_video;
            case 8:
                return R.layout.item_editinfo_album;
            default:
                return R.layout.item_editinfo_nomal;
        }
    }

    @Override
    public int getCount() {
        return presenter.getItems().size();
    }

    @Override
    public int getViewType(int position) {
        // A null item yields type 0, which getLayoutOverride maps to the normal layout.
        EditInfoB item = presenter.getItem(position);
        if (item != null) {
            int type = item.getType();
            return type;
        }
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }


    @Override
    public void bindView(final ItemViewHolder holder, final int position) {
        // info and item are the same object; the branches read info, and the row click listener at
        // the end reads item.
        final EditInfoB info = presenter.getItem(position) ;
        final EditInfoB item = info ;
        // Each branch tests the same type code that chose the layout, so it only looks up views
        // that its own layout holds.
        if (7 == info.getType()) { // video
            int id = R.id.tv_title ;
            // The title color is given as a raw ARGB int here, while the normal and tag rows use
            // color resources.
            holder.setTextColor(id,-12630697);
            holder.setTextIfNotNull(id,info.getTitle());
            holder.setVisibilityValue(R.id.view_top_gap, info.isTopTap() ? View.VISIBLE : View.GONE);
            holder.setVisibilityValue(R.id.view_bottom, info.isBottomLine() ? View.VISIBLE : View.GONE);
            // The status text comes from the user info, not from the item.
            holder.setTextIfNotNull(R.id.tv_state,presenter.getUserInfo().getCover_video_status_text());
        } else if (2 == info.getType()) { // audio
            int id = R.id.tv_title ;
            holder.setTextColor(id,-13421773);
            holder.setTextIfNotNull(id,info.getTitle() );
            holder.setTextIfNotNull(R.id.tv_subtitle,info.getContent());
            // Without an audio URL, the row invites recording: it shows the record icon, hides the
            // animation, shows the placeholder view and sets a fixed prompt. Otherwise it shows
            // the start icon, the animation view and the formatted duration.
            if (TextUtils.isEmpty(presenter.getUserInfo().getAudio_url())) {
                holder.getImageView(R.id.iv_title).setImageResource(R.mipmap.icon_editinfo_audio_record);
                holder.setVisibilityValue(R.id.svga, View.GONE);
                holder.setVisibilityValue(R.id.view_position, View.VISIBLE);
                holder.setTextIfNotNull(R.id.tv_content,"录制语音");
            } else {
                holder.getImageView(R.id.iv_title).setImageResource(R.mipmap.icon_editinfo_start);
                holder.setVisibilityValue(R.id.svga, View.VISIBLE);
                holder.setVisibilityValue(R.id.view_position, View.GONE);
                holder.setTextIfNotNull(R.id.tv_content, formatAudioDuration());
            }
            // The red title is visible only when the item has a sub-title.
            holder.setVisibilityValue(R.id.tv_red_title, TextUtils.isEmpty(info.getSub_title()) ? View.GONE : View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_red_title, info.getSub_title());
            holder.findView(R.id.ll_audio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is checked at tap time. An existing recording toggles playback;
                    // otherwise only an editable row is reported as selected.
                    if (!TextUtils.isEmpty(presenter.getUserInfo().getAudio_url())) {
                        startAudioPlayback(holder);
                    } else if (info.isEnableEdit()) {
                        presenter.setSelectedIndex(position);
                        presenter.selectItem(position);
                    }
                }
            });
        } else if (1 == info.getType()) { // subtitle
            holder.setTextIfNotNull(R.id.tv_title ,info.getTitle());
            holder.setVisibilityValue(R.id.tv_red_title, TextUtils.isEmpty(info.getContent()) ? View.GONE : View.VISIBLE);
            holder.setTextOrHide(R.id.tv_red_title, info.getContent());
        } else if (5 == info.getType()) { // avatar
            // For the avatar row, the item's default value feeds the red hint, and its content is
            // the avatar image URL.
            holder.setVisibilityValue(R.id.tv_red_title, TextUtils.isEmpty(info.getDefaultValue()) ? View.GONE : View.VISIBLE);
            holder.setTextOrHide(R.id.tv_red_title, info.getDefaultValue());
            imageLoader23.loadImage(info.getContent(), holder.getImageView(R.id.iv_avatar));
            holder.setTextIfNotNull(R.id.tv_title, info.getTitle());
            MLog.i("status",""+presenter.getUserInfo().getAvatar_status());
            // Only the avatar image selects this row; the row-level listener below returns early
            // for type 5.
            holder.setOnClick(R.id.iv_avatar, new ViewClickListener() {

                @Override
                public void onViewClick(View v) {
                    presenter.setSelectedIndex(position);
                    presenter.selectItem(position);
                }
            });

        } else if (6 == info.getType()) { // local first switch
            holder.setTextIfNotNull(R.id.tv_title, info.getTitle());
            final SwitchButton sb_open = (SwitchButton) holder.findView(R.id.sb_open_localfirst);
            // On a recycled holder, the previous row's listener is still attached at this point.
            // The no-event setter keeps that listener from firing before the new one replaces it.
            sb_open.setCheckedImmediatelyNoEvent(TextUtils.equals("1", info.getContent()));
            sb_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item is updated to "1" or "0" first, so it already holds the new state
                    // when selectItem runs.
                    info.setContent(isChecked ? "1" : "0");
                    presenter.setSelectedIndex(position);
                    presenter.selectItem(position);
                }
            });
        } else if (3 == info.getType()) { // normal
            holder.setTextIfNotNull(R.id.tv_title, info.getTitle());
            // Empty content shows a placeholder: the monologue key gets its own prompt string, and
            // any other key gets the generic not-set string.
            if (TextUtils.isEmpty(info.getContent())) {
                if (TextUtils.equals(info.getKey(), "monologue")) {
                    holder.setTextIfNotNull(R.id.tv_content, getStringById(R.string.setting_monologue));
                } else {
                    holder.setTextIfNotNull(R.id.tv_content, getStringById(R.string.has_not_setted));
                }
            } else {
                holder.setTextIfNotNull(R.id.tv_content, info.getContent());
            }
            // tv_content is marked selected only when the item reports having a value.
            holder.setSelected(R.id.tv_content, info.isHasValue());
            holder.setVisibilityValue(R.id.iv_arrow, info.isEnableEdit() ? View.VISIBLE : View.GONE);
            holder.setVisibilityValue(R.id.view_top_gap, info.isTopTap() ? View.VISIBLE : View.GONE);
            holder.setVisibilityValue(R.id.view_bottom, info.isBottomLine() ? View.VISIBLE : View.GONE);
            AnsenRelativeLayout view_item_root = (AnsenRelativeLayout) holder.findView(R.id.view_item_root);
            // Editable rows get the default pressed color; read-only rows use white_normal as
            // their pressed color.
            if (info.isEnableEdit()) {
                view_item_root
                        .setPressedSolidColor(context.getResources().getColor(R.color.default_pressed_solid_color));
            } else {
                view_item_root.setPressedSolidColor(context.getResources().getColor(R.color.white_normal));
            }
            view_item_root.ai();
        } else if (4 == info.getType()) { // tags
            TagGroup tag_grop = (TagGroup) holder.itemView.findViewById(R.id.tag_grop);
            applyTagColors(tag_grop, info.getTagData());
            int id = R.id.tv_content ;
            // The content is followed by the tag count. For example, content "Hobbies" with 3 tags
            // shows "Hobbies(3)".
            holder.setTextIfNotNull(id ,info.getContent() + "(" + info.getTagData().getList().size() + ")");
            holder.setVisibilityValue(id,View.VISIBLE);
            tag_grop.setTags(info.getTagData().getList());
            holder.setVisibilityValue(R.id.tag_grop,View.VISIBLE);
            holder.setVisible(R.id.iv_arrow, info.isEnableEdit());
            holder.setVisibilityValue(R.id.view_bottom, info.isBottomLine() ? View.VISIBLE : View.GONE);
            AnsenRelativeLayout view_item_root = (AnsenRelativeLayout) holder.findView(R.id.view_item_root);
            if (info.isEnableEdit()) {
                view_item_root
                        .setPressedSolidColor(context.getResources().getColor(R.color.default_pressed_solid_color));
            } else {
                view_item_root.setPressedSolidColor(context.getResources().getColor(R.color.white_normal));
            }
            view_item_root.ai();
        } else if (8 == info.getType()) { // album
            RecyclerView rv = (RecyclerView) holder.findView(R.id.recyclerview);
            // Every bind of this row builds a new four-column grid and a new AlbumAdapter. The
            // column count matches AlbumAdapter's quarter-width cells, and the adapter reads
            // albums straight from the presenter.
            rv.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
            rv.setAdapter(new AlbumAdapter(presenter));
            holder.setTextIfNotNull(R.id.tv_title,info.getTitle());
            holder.setVisibilityValue(R.id.tv_red_title, TextUtils.isEmpty(info.getContent()) ? View.GONE : View.VISIBLE);
            holder.setTextOrHide(R.id.tv_red_title, info.getContent());
        }
        // Every row type gets this listener, replacing the one from any item previously bound to a
        // recycled holder.
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // the avatar row handles clicks on the avatar itself
                if (5 == info.getType()) {
                    return;
                }
                // Only editable rows report a selection, and as in the other paths the index is
                // set before selectItem.
                if (item.isEnableEdit()) {
                    presenter.setSelectedIndex(position);
                    presenter.selectItem(position);
                }
            }
        });
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
     * background color is reused as both the border color and the pressed color.
     */
    public final void applyTagColors(TagGroup tagGroup, final UserTag tagData) {
        if (tagGroup == null || tagData == null) {
            return;
        }
        int textColor = Color.parseColor(tagData.getText_color());
        int parseColor = Color.parseColor(tagData.getBack_color());
        tagGroup.setTextColor(textColor);
        tagGroup.setBorderColor(parseColor);
        tagGroup.setBackgroundColor(parseColor);
        tagGroup.setPressedBackgroundColor(parseColor);
    }

    /**
     * Values up to 60 get a ″ mark, for example 45 becomes 45″ and 60 stays 60″. Values up to 3600
     * are split by 60, for example 75 becomes 1′15″. Anything above 3600 returns an empty string.
     */
    public final String formatAudioDuration() {
        int audioDuration = presenter.getUserInfo().getAudio_duration();
        String durationStr;
        if (audioDuration <= 60) {
            durationStr = audioDuration + "″";
        } else if (audioDuration <= 60 * 60) {
            durationStr = audioDuration / 60 + "′" + audioDuration % 60 + "″";
        } else {
            durationStr = "";
        }
        return durationStr;
    }

    /**
     * Returns early when there is no audio URL. The player is built on the first tap and reused
     * until stopAudio clears it, so its callbacks keep updating the holder from the tap that
     * created it. The callbacks restore the start icon on stop or pause and show the pause icon on
     * play.
     */
    public final void startAudioPlayback(final ItemViewHolder holder) {
        if (TextUtils.isEmpty(presenter.getUserInfo().getAudio_url())) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(new AudioPlayer.RecorderCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onStop() {
                    resetAudioIcon(holder);
                }

                @Override
                public void onPause() {
                    resetAudioIcon(holder);
                }

                @Override
                public void onPlay() {
                    holder.getImageView(R.id.iv_title).setImageResource(R.mipmap.icon_editinfo_pause);
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
        loadAudio(presenter.getUserInfo().getAudio_url(), audioPlayer, holder);
    }

    /**
     * Shared by all audio taps; it is null before the first playback request and again after
     * stopAudio.
     */
    public AudioPlayer audioPlayer;

    /**
     * Restores the start icon and replaces the SVGA view's content with the static audio image.
     */
    public void resetAudioIcon(ItemViewHolder holder) {
        holder.getImageView(R.id.iv_title).setImageResource(R.mipmap.icon_editinfo_start);
        SVGAImageView svg = (SVGAImageView) holder.findView(R.id.svga);
        svg.setImageResource(R.mipmap.icon_editinfo_audio);
    }

    /**
     * Stops and drops the player, so the next tap builds a new one bound to the holder given then.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * The audioPlayer parameter shadows the field. DownloadUtil gives the local file path to
     * AudioLoadCallback, which toggles playback on this player.
     */
    public final void loadAudio(String url, final AudioPlayer audioPlayer, final ItemViewHolder holder) {
        MLog.i("devuser", url + "-----------");
        DownloadUtil.load(url, new AudioLoadCallback(this,holder, audioPlayer));
    }
}
