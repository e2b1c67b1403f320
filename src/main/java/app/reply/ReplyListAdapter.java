/*
 * Binds reply messages held by ReplyPresenter into a list, choosing a row layout from each
 * message's content type and filling in its number, content, audit status and edit controls. One
 * click listener per holder routes taps to editing, deletion through the presenter, an upload
 * action sheet, or audio playback. Playback downloads the clip, then on the view's thread resets
 * the row's icons and plays it with the adapter's shared AudioPlayer. That player is rebuilt
 * whenever a play tap finds it null, so releaseAudioPlayer can be called without breaking later
 * taps.
 */
package app.reply;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.calldialog.CallDialogController;
import app.dialog.ActionSheetDialog;
import app.presenter2.ImagePresenter;
import app.weex.WeexCallbackListener;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.ReplyMessage;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.cyretor.newssteward.R;

import actionsheet.ActionSheetItem;

import app.http.HttpResponse;

import audio.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭讪-回复语列表适配器类
 */
public class ReplyListAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    /**
     * Supplies the items, the maximum count and the data store whose pages the click handlers
     * open.
     */
    public ReplyPresenter presenter;
    /**
     * One player shared by all rows; releaseAudioPlayer sets it to null and the next play tap
     * creates a new one.
     */
    public AudioPlayer audioPlayer;
    /**
     * Compared with a recycled holder's position; the initial -1 matches no valid adapter
     * position.
     */
    public int playingPosition = -1;

    public ReplyListAdapter(ReplyPresenter presenter) {
        this.presenter = presenter;
        new ImagePresenter();

        audioPlayer = new AudioPlayer();
    }

    /**
     * 上传弹窗
     */
    public void showUploadDialog() {
        // Entry keys must match the strings that actionListener compares, or the tap does nothing.
        List<ActionSheetItem> data = new ArrayList<>();
        ActionSheetItem photo = new ActionSheetItem(getStringById(R.string.upload_photo), "upload_photo", -1);
        photo.setTip(getStringById(R.string.upload_voice_tip));
        data.add(photo);
        ActionSheetItem video = new ActionSheetItem(getStringById(R.string.upload_voice), "upload_voice", -1);
        video.setTip(getStringById(R.string.upload_voice_tip));
        data.add(video);
        ActionSheetItem text = new ActionSheetItem(getStringById(R.string.upload_text), "upload_text", -1);
        data.add(text);
        ActionSheetDialog dialog = new ActionSheetDialog(context, data);
        // Routes the chosen entry through actionListener, which reads the presenter's data store
        // at tap time.
        dialog.setOnItemClickListener(actionListener);
        dialog.show();
    }

    public ActionSheetDialog.ItemClickListener actionListener = new ActionSheetDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            // Routing is by key rather than by position, so reordering the entries in
            // showUploadDialog keeps each action; an unknown key is ignored.
            if (TextUtils.equals(item.getKey(), "upload_text")) {
                //上传文字
                presenter.getDataStore().openUpLoadTextPage();
            } else if (TextUtils.equals(item.getKey(), "upload_voice")) {
                //上传语音
                presenter.getDataStore().openUpLoad();
            } else if (TextUtils.equals(item.getKey(), "upload_photo")) {
                //上传图片
                presenter.getDataStore().openUploadPhoto();
            }
        }
    };

    //播放音频
    public final void downloadAndPlayAudio(String url, AudioPlayer audioPlayer, ItemViewHolder holder) {
        // On a null or empty result string the callback does nothing, and the row keeps its
        // current look.
        DownloadUtil.load(url, new WeexCallbackListener() {
            @Override
            public void weexCallback(String s, HttpResponse httpResponse) {
                if (!TextUtils.isEmpty(s)) {
                    SVGAImageView view = (SVGAImageView) holder.findView(R.id.svag_audio);
                    AnsenImageView imageView = (AnsenImageView) holder.findView(R.id.iv_audio);
                    // Posting to the view runs the reset and playback on the main thread, whatever
                    // thread delivers the download callback.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stops any running animation and hides the static image before the
                            // new clip starts, so an earlier play leaves no leftover state.
                            resetAudioView(view, imageView);
                            audioPlayer.setPlaceholder(R.mipmap.icon_reply_audio);
                            audioPlayer.play(view.getContext(), "file://" + s, view, imageView, "dynamic_audio_play.svga");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener keeps the holder and reads its position only at click time, so a recycled
        // holder acts on whatever item it now shows.
        ReplyClickListener clickListener = new ReplyClickListener(holder);
        holder.setOnClick(R.id.tv_edit, clickListener);
        holder.setOnClick(R.id.tv_delete, clickListener);
        holder.setOnClick(R.id.tv_content, clickListener);
        holder.setOnClick(R.id.tv_duration, clickListener);//语音播放点击
        holder.setOnClick(R.id.tv_redact_audio, clickListener);//语音重新编辑点击
        holder.setOnClick(R.id.rl_reply, clickListener);//审核不通过，用户点击重新编辑
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // getMessage returns null for an out-of-range position, and the row is then left unbound.
        ReplyMessage item = presenter.getMessage(position);
        if (item == null) {
            return;
        }
        // getViewType returns a layout resource id, so the branches compare against layout ids.
        int itemType = getViewType(position);
        if (itemType == R.layout.item_reply_text) {
            bindReplyTextItem(holder, item, position);
        } else if (itemType == R.layout.item_reply_audio) {
            bindReplyAudioItem(holder, item, position);
        } else if (itemType == R.layout.item_text) {
            bindPlainTextItem(holder, item, position);
        }
        // Lets code that has only the item view get back to its holder.
        holder.itemView.setTag(holder);
    }

    // 回复语文字类型
    public final void bindReplyTextItem(ItemViewHolder holder, ReplyMessage item, int position) {
        // Integer addition happens before string concatenation, so position 0 shows "1".
        holder.setTextIfNotNull(R.id.tv_number, position + 1 + "");
        holder.setTextIfNotNull(R.id.tv_content, item.getContent());

        // Failed items hide the status label and draw the content in the same color with alpha
        // 0x80, about half opaque; a status outside these three keeps whatever a recycled row last
        // set.
        if (item.getStatus() == ReplyMessage.AUDIT) {
            holder.setTextRes(R.id.tv_status, R.string.status_check);
            holder.setVisible(R.id.tv_status, true);
            holder.setTextColor(R.id.tv_content, Color.parseColor("#3F4557"));
        } else if (item.getStatus() == ReplyMessage.AUDIT_SUCCESS) {
            holder.setTextIfNotNull(R.id.tv_status, "");
            holder.setVisibilityValue(R.id.tv_status, View.GONE);
            holder.setTextColor(R.id.tv_content, Color.parseColor("#3F4557"));
        } else if (item.getStatus() == ReplyMessage.AUDIT_FAIL) {
            holder.setVisibilityValue(R.id.tv_status, View.GONE);
            holder.setTextColor(R.id.tv_content, Color.parseColor("#803F4557"));
        }
        // Both buttons follow isShow, which updateShowStatus in the presenter toggles.
        holder.setVisible(R.id.tv_edit, item.isShow());
        holder.setVisible(R.id.tv_delete, item.isShow());
    }

    // 纯文本类型
    public final void bindPlainTextItem(ItemViewHolder holder, ReplyMessage item, int position) {
        // Plain rows show only the number and content, with no status or edit controls.
        holder.setTextIfNotNull(R.id.tv_number, position + 1 + "");
        holder.setTextIfNotNull(R.id.tv_content, item.getContent());
    }

    // 回复语语音类型展示
    public final void bindReplyAudioItem(ItemViewHolder holder, ReplyMessage item, int position) {
        int viewTvDurationId = R.id.tv_duration;
        ViewGroup.LayoutParams tvDurationParams = holder.getTextView(viewTvDurationId).getLayoutParams();
        holder.setTextIfNotNull(R.id.tv_number, position + 1 + "");
        // The duration must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise, for example on "12.5".
        int duration = Integer.parseInt(item.getDuration());

        ImageView imgAudio = (SVGAImageView) holder.findView(R.id.svag_audio);
        ViewGroup.LayoutParams imgAudioParams = imgAudio.getLayoutParams();
        // The animation view is reset to 50 by 20 dp on every bind.
        imgAudioParams.width = DisplayHelper.dp2px(50);
        imgAudioParams.height = DisplayHelper.dp2px(20);
        imgAudio.setLayoutParams(imgAudioParams);

        // Three widths: 96 dp below AUDIO, 160 dp above AUDIO_LONG, otherwise 115 dp; the last
        // condition is always true when reached and acts as the default.
        if (duration < ReplyMessage.AUDIO) {
            tvDurationParams.width = DisplayHelper.dp2px(96);
            holder.getTextView(viewTvDurationId).setLayoutParams(tvDurationParams);
        } else if (duration > ReplyMessage.AUDIO_LONG) {
            tvDurationParams.width = DisplayHelper.dp2px(160);
            holder.getTextView(viewTvDurationId).setLayoutParams(tvDurationParams);
        } else if (duration <= ReplyMessage.AUDIO_LONG) {
            tvDurationParams.width = DisplayHelper.dp2px(115);
            holder.getTextView(viewTvDurationId).setLayoutParams(tvDurationParams);
        }

        // Unlike text rows, audio rows never hide tv_status here: success shows empty text and
        // failure shows the server's status text.
        if (item.getStatus() == ReplyMessage.AUDIT) {
            holder.setTextRes(R.id.tv_status, R.string.status_check);
            holder.setVisible(R.id.tv_status, true);
        } else if (item.getStatus() == ReplyMessage.AUDIT_SUCCESS) {
            holder.setTextIfNotNull(R.id.tv_status, "");
        } else if (item.getStatus() == ReplyMessage.AUDIT_FAIL) {
            holder.setTextIfNotNull(R.id.tv_status, item.getStatus_text());
        }
        // A double quote follows the number, so "15" is shown as 15".
        holder.setTextIfNotNull(viewTvDurationId, item.getDuration() + "\"");
        // Audio rows expose tv_redact_audio where text rows use tv_edit, both driven by isShow.
        holder.setVisible(R.id.tv_redact_audio, item.isShow());
        holder.setVisible(R.id.tv_delete, item.isShow());
    }

    /**
     * Handles every clickable view in one row, deciding the action by view id.
     */
    public class ReplyClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ReplyClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // If the row's item is gone, getMessage returns null and the handler stops before
            // acting.
            int position = holder.getItemPosition();
            ReplyMessage item = presenter.getMessage(position);
            presenter.getMessageList();
            if (item == null) {
                return;
            }
            if (v.getId() == R.id.tv_edit) {
                //编辑
                presenter.getDataStore().openUpLoadTextWithMessage(item);
            } else if (v.getId() == R.id.tv_redact_audio) {
                //语音重新编辑按钮
                presenter.getDataStore().openUpLoadWithArg(item.getId() + "");
            } else if (v.getId() == R.id.tv_delete) {
                //删除
                presenter.confirmDelete(context, position);
            } else if (v.getId() == R.id.tv_content) {
                //回复语文字
                showUploadDialog();//弹出上传框
            } else if (v.getId() == R.id.tv_duration) {
                //语音播放
                if (CallDialogController.getInstance().checkBusyWithTip()) {
                    // When the call controller reports busy, playback is skipped.
                    return;
                }
                // Needed after releaseAudioPlayer has cleared the shared player.
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer();
                }
                // For audio rows the content field holds the clip's download address.
                downloadAndPlayAudio(item.getContent(), audioPlayer, holder);
            } else if (v.getId() == R.id.rl_reply) {
                //审核不通过后，用户点击重新编辑
                if (item.getStatus() == ReplyMessage.AUDIT_FAIL) {
                    // Only items that failed audit reopen the upload sheet; other statuses ignore
                    // taps on the row.
                    showUploadDialog();
                }
            }
        }
    }

    /**
     * Setting the field to null makes the next play tap build a fresh player, and the null check
     * makes a second call do nothing.
     */
    public void releaseAudioPlayer() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Either view may be null and is handled on its own; the animation view is set back to the
     * static reply-audio icon.
     */
    public void resetAudioView(SVGAImageView imageView, AnsenImageView audioImage) {
        if (imageView != null) {
            imageView.stopAnimation(true);
            imageView.setImageResource(R.mipmap.icon_reply_audio);
        }
        if (audioImage != null) {
            audioImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Acts only when the recycled holder's position equals playingPosition and the player
        // reports it is playing.
        if (holder.getItemPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.release();
                audioPlayer.stop();
            }
        }
    }

    @Override
    public int getDefaultLayoutId() {
        // Layouts come from getViewType through resolveLayoutId, so no default id is used.
        return 0;
    }

    public int getMaxItemCount() {
        // Read from the last response the presenter stored; before any load this is a freshly
        // built AccosstingP.
        return presenter.getRalvavelData().getMax_message_num();
    }

    @Override
    public int getViewType(int position) {
        ReplyMessage item = presenter.getMessage(position);
        // An unknown content type falls back to the text reply layout.
        if (item.getContent_type().equals(ReplyMessage.TYPE_TEXT)) {
            return R.layout.item_reply_text;
        } else if (item.getContent_type().equals(ReplyMessage.TYPE_AUDIO)) {
            return R.layout.item_reply_audio;
        } else if (item.getContent_type().equals(ReplyMessage.TYPE_DEFAULT)) {
            return R.layout.item_text;
        }
        return R.layout.item_reply_text;
    }

    @Override
    public int resolveLayoutId(int itemviewType) {
        // View types are already layout ids, so they are returned unchanged.
        return itemviewType;
    }
}
