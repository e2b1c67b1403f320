/*
 * Binds group chat messages to their view holders and handles interaction with them. bindItem
 * fills in time, sender and status for every row, then the content for the layout chosen by
 * getViewType, and wires click and long-click listeners that forward to the presenter. Audio
 * playback goes through downloadAndPlayAudio, AudioLoadCallback and AudioPlayTask, which record
 * the playing holder and position here so onViewAttachedToWindow can reload the animation on a row
 * that scrolls back. Long presses open a popup built by buildMenuItems, and the chosen item goes
 * back to the presenter.
 */
package app.groupchat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.RedBao;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DownloadUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PopupTipList;
import com.app.views.HtmlTextView;
import com.cyretor.groupchat.R;

import adapter2.ItemViewHolder;
import helper.AudioMessageHelper;
import emoticon.EmoticonManager;
import json.JsonUtil;
import emoticon.EmoticonItem;
import actionsheet.ActionSheetItem;
import com.opensource.svgaplayer.SVGACallback;
import audio.AudioPlayer;
import com.app.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseMessageAdapter {

    /**
     * Emoticon lookup loaded once in the constructor and handed to every HtmlTextView this adapter
     * fills.
     */
    public Map<String, EmoticonItem> emoticonMap;
    /**
     * A single player is created here and used for every audio row, including those started from
     * the click listener.
     */
    public AudioPlayer audioPlayer;
    /**
     * Holder of the audio item last started by AudioPlayTask. playAudioAnimation resets its
     * animation before the next item starts.
     */
    public ItemViewHolder playingHolder;
    /**
     * Adapter position of the playing audio item, or -1 before any playback;
     * onViewAttachedToWindow compares rows against it.
     */
    public int playingPosition = -1;
    public Context context2;

    /**
     * The presenter must be set before any binding, since the count, view types and binding all
     * read from it.
     */
    public ChatMessageAdapter(Context context, GroupChatPresenter presenter) {
        this.presenter = presenter;
        context2 = context;
        emoticonMap = EmoticonManager.getEmoticonMap(context);
        audioPlayer = new AudioPlayer();
        popupTipList = new PopupTipList(context);
    }

    /**
     * Popup for the long-press message menu, created in the constructor and closed by hideMenu.
     */
    public PopupTipList popupTipList;

    /**
     * These static helpers give AudioPlayTask and the listeners access to the adapter's playback
     * state; each setter returns the value it stored.
     */
    public static int setPlayingPosition(ChatMessageAdapter adapter, int position) {
        adapter.playingPosition = position;
        return position;
    }

    public static void playAudio(ChatMessageAdapter adapter, String url, AudioPlayer audioPlayer, ItemViewHolder holder, boolean selfSend) {
        adapter.downloadAndPlayAudio(url, audioPlayer, holder, selfSend);
    }

    public static ItemViewHolder setPlayingHolder(ChatMessageAdapter adapter, ItemViewHolder holder) {
        adapter.playingHolder = holder;
        return holder;
    }

    public static AudioPlayer getAudioPlayer(ChatMessageAdapter adapter) {
        return adapter.audioPlayer;
    }

    public static Context getContext(ChatMessageAdapter adapter) {
        return adapter.context2;
    }

    /**
     * Anchors the menu at the horizontal centre and top edge of the pressed view in screen
     * coordinates. For example, a view at x=100 with width 80 gives an anchor x of 140. Nothing
     * opens when the chat has no menu items.
     */
    public void showMessageMenu(View view, final Chat chat) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        final List<ActionSheetItem> menuItems = buildMenuItems(chat);
        if (menuItems == null || menuItems.size() == 0) {
            return;
        }
        popupTipList.showPopupListWindow(
                view,
                location[0] + view.getWidth() / 2,
                location[1],
                new PopupTipList.PopupListListener() {
                    @Override
                    public boolean showPopupList(
                            View adapterView,
                            View contextView,
                            int contextPosition) {
                        return true;
                    }

                    @Override
                    public void onPopupListClick(
                            View contextView,
                            int contextPosition,
                            int position,
                            String object2) {
                        // The string the popup reports for the chosen item is passed to the
                        // presenter together with the chat.
                        presenter.onChatMenuAction(object2, chat);
                    }

                    @Override
                    public List<ActionSheetItem> getTipMenuList() {
                        return menuItems;
                    }
                });
    }

    /**
     * Starts the download of the audio file. AudioLoadCallback receives the local path and posts
     * AudioPlayTask to play it on the holder's animation view.
     */
    public final void downloadAndPlayAudio(final String url, final AudioPlayer audioPlayer, ItemViewHolder holder, boolean selfSend) {
        DownloadUtil.load(url, new AudioLoadCallback(this, holder, selfSend, audioPlayer));
    }

    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Fills a row in two stages. First come the parts common to every layout (time tip, sender
     * header, resend marker), then the content for the layout id that getViewType returns for the
     * same position. Listeners are attached last, whatever the layout.
     */
    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            // Without a chat nothing is bound, not even the listeners.
            return;
        }

        // The presenter decides whether this row shows a time label. Otherwise the label is set to
        // GONE, so a recycled row does not keep an old time.
        boolean needsTime = presenter.needsTimeTip(position);
        if (needsTime) {
            holder.setVisibilityValue(R.id.tv_time, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_time, BaseUtil.getP2PChatTime(chat.getCreated_at(), context2));
        } else {
            holder.setVisibilityValue(R.id.tv_time, View.GONE);
        }

        final User _sender = chat.getSender();
        // With no sender, the header views are left as they were.
        if (_sender != null) {
        holder.loadImageUrl(R.id.iv_avatar, _sender.getAvatar_url(), BaseUtil.getDefaultAvatar(_sender.getSex()));
        holder.setTextIfNotNull(R.id.tv_nickname, _sender.getNickname());
        holder.setTextIfNotNull(R.id.tv_age, _sender.getAge());
        holder.setSelected(R.id.tv_age, _sender.getSex() == 1);
        holder.setVisibilityValue(R.id.iv_people_auth, _sender.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        holder.setImageUrl(R.id.iv_noble, _sender.getChat_noble_icon_url());
        holder.setVisibilityValue(R.id.iv_noble, _sender.isNoble() ? View.VISIBLE : View.GONE);
        }
        // The same status -1 also removes recall from the menu and makes bindGameMessage show the
        // static game image.
        if (chat.getStatus() == -1) {
            // 发送失败
            holder.setVisibilityValue(R.id.iv_resend, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.iv_resend, View.GONE);
        }
        int type = getViewType(position);
        if (type == R.layout.item_group_msg_tip) {
            HtmlTextView textView = (HtmlTextView) holder.findView(R.id.tv_tip);
            textView.setEmoticonMap(emoticonMap);
            // Recalled messages show their recall content as plain text; other tips are rendered
            // as HTML with emoticons.
            if (chat.isRecall()) {
                textView.setText(chat.getRecall().getContent());
            } else {
                textView.setHtmlText(chat.getContentObject().getContent());
            }
        } else if (type == R.layout.item_group_msg_img_right || type == R.layout.item_group_msg_img_left) {
            // 图片
            final Image image = chat.getImage();
            // The image box is sized before loading: the source width and height go through
            // getPicFixWidtAndHeight, and the result becomes the layout size.
            int[] size = BaseUtil.getSize(image);
            View layout_image = holder.findView(R.id.fl_image);
            ViewGroup.LayoutParams layoutParams = layout_image.getLayoutParams();
            int[] wh = ImageUtil.getPicFixWidtAndHeight(size[0], size[1]);
            layoutParams.width = wh[0];
            layoutParams.height = wh[1];
            layout_image.setLayoutParams(layoutParams);
            // A local copy is loaded first, and ImageLoadCallback retries with the preview URL on
            // failure. Otherwise the preview URL is loaded directly, with no retry.
            if (!TextUtils.isEmpty(image.getLocal_url())) {
                holder.getImageLoader().loadImageWithListener(image.getLocal_url(), holder.getImageView(R.id.imageview), new ImageLoadCallback(this, holder, image));
            } else {
                String url = image.getPreview_url();
                RequestDataCallback resultCallback = new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean result) {
                        MLog.i("ansen", "图片加载结果:" + result);
                        // A null or false result leaves the progress indicator visible.
                        if (result != null && result == true) {
                            //加载成功
                            holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
                        }
                    }
                };
                holder.getImageLoader().loadImageWithListener(url, holder.getImageView(R.id.imageview), resultCallback);
            }
        } else if (type == R.layout.item_group_msg_text_right || type == R.layout.item_group_msg_text_left) {
            HtmlTextView tvContent = (HtmlTextView) holder.findView(R.id.tv_content);
            // 文字
            if (tvContent != null && !TextUtils.isEmpty(chat.getContentObject().getContent())) {
                tvContent.setEmoticonMap(emoticonMap);
                tvContent.setHtmlText(chat.getContentObject().getContent().trim());
            }
        } else if (type == R.layout.item_group_msg_audio_right || type == R.layout.item_group_msg_audio_left) {
            // 语音
            Audio audio = chat.getAudio();
            FrameLayout layout_audio_msg = (FrameLayout) holder.findView(R.id.layout_audio_msg);
            // The bubble width follows the duration, and the label shows it with a trailing double
            // quote, so a duration of 5 reads 5".
            AudioMessageHelper.setDurationWidth(layout_audio_msg, audio.getDuration());
            holder.setTextIfNotNull(R.id.tv_audio_time, audio.getDuration() + "\"");
        } else if (type == R.layout.item_group_msg_gift_right || type == R.layout.item_group_msg_gift_left) {
            // 礼物
            Gift gift = chat.getGift();
            // A gift row without gift data stops here, so none of the listeners below are
            // attached.
            if (gift == null) {
                return;
            }
            holder.loadImageUrl(R.id.iv_gift_image, gift.getImage_url(), R.mipmap.icon_gift_default);
            holder.setTextIfNotNull(R.id.tv_title, Html.fromHtml(gift.getTitle()));
            holder.setTextIfNotNull(R.id.tv_content, Html.fromHtml(gift.getContent()));
            // On the sender's own side, the label is the string resource when the gift has a
            // receiver. On the other side, it offers a return gift only when the receiver is the
            // current user.
            if (type == R.layout.item_group_msg_gift_right) {
                holder.setTextIfNotNull(R.id.tv_goon_send, gift.getReceiver() != null ? getStringById(R.string.gift_right_title_man) : "送礼物");
            } else {
                holder.setTextIfNotNull(R.id.tv_goon_send, gift.getReceiver() != null && gift.getReceiver().getId() == presenter.getUser2().getId() ? "回赠礼物" : "送礼物");
            }
        } else if (type == R.layout.item_group_msg_game_right || type == R.layout.item_group_msg_game_left) {
            // 小游戏
            bindGameMessage(chat, holder);
        } else if (type == R.layout.item_group_msg_red_right || type == R.layout.item_group_msg_red_left) {
            //红包
            final RedBao redBao = chat.getRedBao();
            holder.setTextIfNotNull(R.id.tv_content, redBao.getContent());
            // Any red packet status other than 0 puts the row in its selected state; a click opens
            // the packet through the presenter.
            holder.setSelected(R.id.rl_item, redBao.getStatus() != 0);
            holder.setOnClick(R.id.rl_item, new MessageClickListener(holder));
        }

        // Listeners are reattached on every bind, and each one reads the holder's position at
        // click time, so a recycled holder acts on the chat it now shows.
        holder.setOnClick(R.id.iv_avatar, new MessageClickListener(holder));
        // Text, image and audio views open the message menu on long press; setLongClickMenu skips
        // views that the layout lacks.
        setLongClickMenu(holder.findView(R.id.tv_content), chat);
        setLongClickMenu(holder.findView(R.id.fl_image), chat);
        setLongClickMenu(holder.findView(R.id.layout_audio_msg), chat);
        // 语音按钮
        holder.setOnClick(R.id.layout_audio_msg, new MessageClickListener(holder));
        // 图片
        holder.setOnClick(R.id.fl_image, new MessageClickListener(holder));
        // 发送失败 重发按钮
        holder.setOnClick(R.id.iv_resend, new MessageClickListener(holder));
        // 礼物-继续送按钮
        holder.setOnClick(R.id.tv_goon_send, new MessageClickListener(holder));
        holder.setOnLongClick(R.id.iv_avatar, new MessageLongClickListener(holder));
        holder.itemView.setTag(holder);
    }

    /**
     * Recall is offered only for messages not in the failed status -1. Group managers get it for
     * any message; other users get it for their own messages when canRecall allows. Copy is added
     * only when isText holds. An empty list makes showMessageMenu open nothing.
     */
    public List<ActionSheetItem> buildMenuItems(Chat chat) {
        List<ActionSheetItem> list = new ArrayList<ActionSheetItem>();
        if (chat.getStatus() != -1) {
            if (presenter.getGroup().isManager()) {
                list.add(new ActionSheetItem(context2.getResources().getString(R.string.recall), "recall", -1));
            } else {
                // The long-press path reaches this comparison only for chats whose sender is
                // non-null.
                if (chat.getSender().getId() == presenter.getUser2().getId() && chat.canRecall()) {
                    // 撤回
                    list.add(new ActionSheetItem(context2.getResources().getString(R.string.recall), "recall", -1));
                }
            }

        }
        if (chat.isText()) {
            list.add(new ActionSheetItem(context2.getResources().getString(R.string.copy), "copy", -1));
        }
        return list;
    }

    public void hideMenu() {
        if (popupTipList != null) {
            popupTipList.hidePopupListWindow();
        }
    }

    /**
     * 小游戏消息
     *
     * @param chat
     * @param holder
     */
    public final void bindGameMessage(final Chat chat, final ItemViewHolder holder) {
        // Picks the result image, either a dice face or a finger pose. It then shows the image
        // directly, or plays the SVGA animation first and switches to the image when the animation
        // finishes.
        final Game game = chat.getGame();
        MLog.i("ansen", "game:" + game);
        final SVGAImageView gameView = (SVGAImageView) holder.findView(R.id.svg_game);
        int imgId = R.mipmap.icon_game_msg_dice_1;
        int imgIdFinger = R.mipmap.icon_game_msg_finger_1;
        // A failed send shows the first dice or finger image, whatever the game data holds.
        if (chat.getStatus() == -1) {
            MLog.i("ansen", "失败");
            gameView.setVisibility(View.GONE);
            holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
            holder.setImageResource(R.id.iv_game_result, chat.isGameDice() ? imgId : imgIdFinger);
        } else {
            if (game == null) {
                return;
            }
            // The first image is the default. Each later result picks its own dice image, while
            // results four to six reuse the third finger image.
            if (!game.isOenResult()) {
                if (game.isTwoResult()) {
                    imgId = R.mipmap.icon_game_msg_dice_2;
                    imgIdFinger = R.mipmap.icon_game_msg_finger_2;
                } else if (game.isThreeResult()) {
                    imgId = R.mipmap.icon_game_msg_dice_3;
                    imgIdFinger = R.mipmap.icon_game_msg_finger_3;
                } else if (game.isFourResult()) {
                    imgId = R.mipmap.icon_game_msg_dice_4;
                    imgIdFinger = R.mipmap.icon_game_msg_finger_3;
                } else if (game.isFiveResult()) {
                    imgId = R.mipmap.icon_game_msg_dice_5;
                    imgIdFinger = R.mipmap.icon_game_msg_finger_3;
                } else if (game.isSixResult()) {
                    imgId = R.mipmap.icon_game_msg_dice_6;
                    imgIdFinger = R.mipmap.icon_game_msg_finger_3;
                }
            }
            holder.loadImage(R.id.iv_game_result, chat.isGameDice() ? imgId : imgIdFinger);
            // 判断游戏状态
            if (game.getStatus() == 1) {
                gameView.setVisibility(View.GONE);
                holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
            } else {
                holder.setVisibilityValue(R.id.iv_game_result, View.GONE);
                gameView.setVisibility(View.VISIBLE);
                gameView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onFinished() {
                        // Marks the game finished and serialises it back into the chat content,
                        // then swaps the animation view for the result image.
                        game.setStatus(1);
                        chat.setContent(JsonUtil.toJSONString(game));
                        gameView.setVisibility(View.GONE);
                        holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
                    }
                });
                String str = chat.isGameDice() ? "svga_game_msg_dice.svga" : "svga_game_msg_finger.svga";
                gameView.load(str);
            }
        }
    }

    /**
     * 停止正在播放的语音动画
     *
     * @param selfSend
     */
    public void playAudioAnimation(boolean selfSend) {
        // Only the previous holder's animation view is reset, to the idle image for the given
        // side; before the first playback nothing happens.
        if (playingHolder != null) {
            SVGAImageView view = (SVGAImageView) playingHolder.findView(R.id.svga_audio_play);
            if (view != null) {
                view.stopAnimation(true);
                int imgId = selfSend ? R.mipmap.icon_audio_right : R.mipmap.icon_audio_left;
                view.setImageResource(imgId);
            }
        }
    }

    /**
     * Attaches the message menu to a content view. A null view is ignored. For a chat without a
     * sender, the long press returns false and is not consumed.
     */
    public void setLongClickMenu(View view, final Chat chat) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chat.getSender() == null) {
                    return false;
                }
                showMessageMenu(v, chat);
                return true;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the row being attached is at the playing position and the player is still playing,
        // the SVGA named by the view's tag is reloaded, if a tag is present.
        if (holder.getItemPosition() == playingPosition) {
            // 播放中时重新加载语音动画
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                SVGAImageView view = (SVGAImageView) holder.findView(R.id.svga_audio_play);
                if (view != null && view.getTag() != null) {
                    view.load((String) view.getTag());
                }
            }
        }
    }

    @Override
    public int getDataCount() {
        // The row count comes from the presenter's ordered chat list.
        return presenter.getOrderedChatList().size();
    }

    /**
     * Routes clicks on a row's views to the presenter by view id, using the holder's position at
     * click time rather than at bind time.
     */
    public class MessageClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public MessageClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            final int pos = holder.getItemPosition();
            // An audio click starts download and playback only when the chat at that position has
            // audio data.
            if (v.getId() == R.id.layout_audio_msg) {
                // 播放语音
                Chat chat = presenter.getChat(pos);
                if (chat != null && chat.getAudio() != null) {
                    playAudio(ChatMessageAdapter.this, chat.getAudio().getAudio_url(), getAudioPlayer(ChatMessageAdapter.this), holder, chat.isSelfSend());
                }
            } else if (v.getId() == R.id.iv_resend) {
                // 重新发送
                presenter.resendMessage(pos);
            } else if (v.getId() == R.id.iv_avatar) {
                // 头像点击
                Chat chat = presenter.getChat(pos);
                if (chat != null && chat.getSender() != null) {
                    presenter.showUserProfile(chat.getSender());
                }
            } else if (v.getId() == R.id.fl_image) {
                presenter.onMessageLongClick(holder.itemView, pos);
            } else if (v.getId() == R.id.tv_content) {
                presenter.onMessageLongClick(holder.itemView, pos);
            } else if (v.getId() == R.id.rl_item) {
                //打开红包
                presenter.openRedPacket(pos);
            } else if (v.getId() == R.id.tv_goon_send) {
                //赠送礼物
                presenter.onGiftClicked(pos);
            }
        }
    }


    /**
     * Avatar long press: when the sender is not the current user, hands the sender to the
     * presenter's avatar handler. The event is always consumed, even when nothing happens.
     */
    public class MessageLongClickListener implements View.OnLongClickListener {
        public ItemViewHolder holder;

        public MessageLongClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            int pos = holder.getItemPosition();
            if (presenter.getChat(pos) != null && presenter.getChat(pos).getSender() != null) {
                if (!presenter.isCurrentUser(presenter.getChat(pos).getSender().getId())) {
                    presenter.onUserAvatarClick(presenter.getChat(pos).getSender());
                }
            }
            return true;
        }
    }


}
