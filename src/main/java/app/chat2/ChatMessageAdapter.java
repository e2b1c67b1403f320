/*
 * Binds each chat message row of a RecyclerView to its layout and sends the row's taps and long
 * presses to the ChatPresenter held in chatData, which owns the message list, the current user and
 * every action. bindItem first fills the parts that every row shares: time, avatar, resend icon,
 * read marks, unread tip and description. It then asks getViewType for the row's layout and fills
 * only that layout's views, and last attaches one ItemClickListener per clickable id, each holding
 * the position it was bound at. Audio state is shared across rows through audioPlayer, audioHolder
 * and playingPosition. Game rows write their finished state back into the message, and the cached
 * partner in chatListUser changes only through refreshChatUser.
 */
package app.chat2;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.ExchangeWechatDialog;
import com.app.dialog.LocationDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.ChatSimpleDialog;
import com.app.model.protocol.bean.ExchangeInfo;
import com.app.model.protocol.bean.ExchangeLocationInfo;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.TipContent;
import com.app.model.protocol.bean.UserCard;
import com.app.model.protocol.bean.UserDynamic;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DownloadUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PopupTipList;
import com.app.views.HtmlTextView;
import com.app.views.WLinearLayoutManager;
import com.cyretor.chat.R;

import adapter2.ItemViewHolder;
import com.opensource.svgaplayer.SVGACallback;
import app.api.ApiFactory;
import app.api.MessageApi;
import helper.AudioMessageHelper;
import emoticon.EmoticonItem;
import emoticon.EmoticonManager;
import json.JsonUtil;
import com.app.listener.ViewClickListener;
import actionsheet.ActionSheetItem;
import audio.AudioPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends ChatMsgBaseAdapter {

	/**
	 * Context from the constructor, used for string resources, chat time text, the popup menu and
	 * the user card list layout manager.
	 */
	public Context context4;

	/**
	 * Emoticon lookup loaded once in the constructor and handed to every HtmlTextView that renders
	 * message, tip or tip title text.
	 */
	public Map<String, EmoticonItem> emoticonMap;

	/**
	 * Partner entry looked up by the presenter's user id; it may be null, and then received
	 * messages fall back to an empty avatar url and gender 1.
	 */
	public ChatListDM chatListUser;// 聊天对象信息

	/**
	 * The presenter is stored first because the partner lookup below reads its user id; that entry
	 * is loaded once here and later changes only through refreshChatUser.
	 */
	public ChatMessageAdapter(Context context, ChatPresenter chatData) {
		this.chatData = chatData;
		this.context4 = context;
		emoticonMap = EmoticonManager.getEmoticons(context);
		chatListUser = ChatListDM.findByUserId(chatData.getUserId());
		audioPlayer = new AudioPlayer();
		chatService = ApiFactory.getMessageApi();
	}

	/**
	 * Row whose audio icon updateAudioIcon restores; while it is null that method does nothing.
	 */
	public ItemViewHolder audioHolder;
	public AudioPlayer audioPlayer;
	/**
	 * Adapter position of the playing audio row; -1 never equals a real position, so
	 * onViewAttachedToWindow restarts nothing while it holds -1.
	 */
	public int playingPosition = -1;
	public MessageApi chatService;

	/**
	 * Shared by the tv_content and fl_content views of dialog rows, whose tags bindItem sets to
	 * message.isDialogAudio(); a tag of true dials audio and false dials video, and the tag must
	 * be a Boolean for the cast to succeed.
	 */
	public ViewClickListener dialogClickListener = new ViewClickListener() {
		@Override
		public void onClick(View v) {
			if ((Boolean) v.getTag()) {
				chatData.dialVoice("audio");
			} else {
				chatData.dialVoice("video");
			}
		}
	};
	public HtmlTextView.UrlClickListener htmlLinkListener = new HtmlTextView.UrlClickListener() {

		@Override
		public void onUrlClick(String url) {
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("app://gifts")) {
					// 打开礼物
					chatData.openGifts();
					return;
				}
			}
			ApiFactory.getAppController().openUrl(url);
		}
	};

	/**
	 * The entered number and the message id reach the presenter only when the dialog's submit
	 * callback fires, so closing the dialog sends nothing.
	 */
	public void showExchangeWechatDialog(String id, Context context) {
		ExchangeWechatDialog dialog = new ExchangeWechatDialog(context);
		dialog.setWechatCallback(new ExchangeWechatDialog.WechatCallback() {
			@Override
			public void onSubmit(String weChat) {
				// 点击提交按钮，同意请求交换
				chatData.agreeWeixinExchange(id, weChat);
			}
		});
		dialog.show();
	}

	/**
	 * Shows a game row either as a static result image or as an animation that is swapped for the
	 * result image once it finishes.
	 */
	public final void bindGameMessage(ChatMsgDM message, ItemViewHolder holder) {
		final Game game = message.getGame();
		MLog.e("game", "" + game);
		final SVGAImageView svagGame = (SVGAImageView) holder.findView(R.id.svg_game);
		// Both images start at their one-point variants; the result checks below only replace
		// them.
		int resourceId = R.mipmap.icon_game_msg_dice_1, imgResult = R.mipmap.icon_game_msg_finger_1;
		// Message status -1 shows the one-point image before the game is read, so this path works
		// even when game is null.
		if (message.getStatus() == -1) {
			//只需获取结果，然后显示结果图片
			svagGame.setVisibility(View.GONE);
			holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
			holder.setImageResource(R.id.iv_game_result, message.isGameDice() ? resourceId : imgResult);
			return;
		}
		if (game == null) {
			return;
		}
		// A two result, for example, swaps in dice_2 and finger_2; the four, five and six results
		// change only the dice image and leave the finger image at finger_1.
		if (game.isOenResult()) {
			//显示1点的结果
		} else if (game.isTwoResult()) {
			resourceId = R.mipmap.icon_game_msg_dice_2;
			imgResult = R.mipmap.icon_game_msg_finger_2;
		} else if (game.isThreeResult()) {
			resourceId = R.mipmap.icon_game_msg_dice_3;
			imgResult = R.mipmap.icon_game_msg_finger_3;
		} else if (game.isFourResult()) {
			resourceId = R.mipmap.icon_game_msg_dice_4;
		} else if (game.isFiveResult()) {
			resourceId = R.mipmap.icon_game_msg_dice_5;
		} else if (game.isSixResult()) {
			resourceId = R.mipmap.icon_game_msg_dice_6;
		}
		// The result image is loaded before deciding whether to animate, so it is already in place
		// when onFinished makes it visible.
		holder.loadImage(R.id.iv_game_result, message.isGameDice() ? resourceId : imgResult);
		// Game status 1 is what onFinished writes, so a message whose animation already ran shows
		// its result at once; any other status plays the animation.
		if (game.getStatus() == 1) {
			svagGame.setVisibility(View.GONE);
			svagGame.setClearsAfterStop(true);
			holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
		} else {
			//需要播放动画
			holder.setVisibilityValue(R.id.iv_game_result, View.GONE);
			svagGame.setVisibility(View.VISIBLE);
			// The animation runs two loops before onFinished is called.
			svagGame.setLoops(2);
			svagGame.setCallback(new SVGACallback() {

				@Override
				public void onRepeat() {

				}

				@Override
				public void onStep(int i, double v) {

				}

				@Override
				public void onFinished() {
					// Marks the game finished, writes the whole game back into the message content
					// as JSON and saves it, so the next bind of this message takes the status 1
					// branch instead of replaying.
					game.setStatus(1);
					//保存状态
					message.setContent(JsonUtil.toJSONString(game));
					message.update(false);

					svagGame.setClearsAfterStop(true);
					svagGame.setVisibility(View.GONE);
					holder.setVisibilityValue(R.id.iv_game_result, View.VISIBLE);
					//执行更新
					View view = holder.findView(R.id.iv_game_result);
					if (view != null){
						view.post(new Runnable() {
							@Override
							public void run() {
								view.invalidate();
							}
						});
					}
				}

				@Override
				public void onPause() {

				}
			});
			// Dice and finger games load different assets; the callback is set before load so it
			// is in place when playback ends.
			svagGame.load(message.isGameDice() ? "svga_game_msg_dice.svga" : "svga_game_msg_finger.svga");
		}
	}

	/**
	 * Anchors the popup at the horizontal centre of the pressed view's top edge in screen
	 * coordinates: a view at (100, 400) that is 200 pixels wide gives x = 200, y = 400. When
	 * buildMenuItems returns no items, nothing is shown.
	 */
	public void showMessageMenu(View parent, ChatMsgDM message) {
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		int x = location[0] + parent.getWidth() / 2;
		int y = location[1];

		PopupTipList popupList = new PopupTipList(context4);
		final List<ActionSheetItem> menuItems = buildMenuItems(message);
		if (menuItems == null || menuItems.isEmpty()) {
			return;
		}

		// The clicked item's string and the message are passed to the presenter's
		// handleMessageAction, which carries out the copy or recall.
		PopupTipList.PopupListListener listener = new PopupTipList.PopupListListener() {
			@Override
			public boolean showPopupList(View adapterView, View view, int position) {
				return true;
			}

			@Override
			public void onPopupListClick(View contextView, int contextPosition, int position, String message1) {
				//执行复制&撤回操作
				chatData.handleMessageAction(message1, message);
			}

			@Override
			public List<ActionSheetItem> getTipMenuList() {
				return menuItems;
			}
		};
		popupList.showPopupListWindow(parent, x, y, listener);
	}

	/**
	 * A null view, such as an id the row's layout lacks, is skipped. Returning false when the
	 * message has no receiver or the presenter reports the auth version leaves the long press
	 * unconsumed, and no menu opens.
	 */
	public void setLongClickMenu(View view, final ChatMsgDM message) {
		if (view == null) return;
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (message.getReceiver() == null || chatData.isAuthVersion()) {
					return false;
				}
				showMessageMenu(v, message);
				return true;
			}
		});
	}

	/**
	 * Recall comes first and needs a status other than -1, the current user as sender, canRecall
	 * and no auth version; copy needs a text message. A recallable self-sent text gives [recall,
	 * copy], and a received image gives an empty list.
	 */
	public List<ActionSheetItem> buildMenuItems(ChatMsgDM message) {
		List<ActionSheetItem> menuItems = new ArrayList<>();
		if (message.getStatus() != -1 && //未发送失败
				message.getSender_id() == chatData.getUser2().getId() &&//并且发送者是自己
				message.canRecall() &&
				!chatData.isAuthVersion()) {//可撤回
			menuItems.add(new ActionSheetItem(context4.getResources().getString(R.string.recall), "recall", -1));
		}
		if (message.isText()) {
			menuItems.add(new ActionSheetItem(context4.getResources().getString(R.string.copy), "copy", -1));
		}
		return menuItems;
	}

	/**
	 * When the row at playingPosition comes back on screen while the player is still playing, its
	 * animation is reloaded from the asset name stored in the SVGA view's tag, so the reattached
	 * row shows playback again.
	 */
	@Override
	public void onViewAttachedToWindow(ItemViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (holder.getHolderPosition() == playingPosition) {
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				SVGAImageView view = (SVGAImageView) holder.findView(R.id.svga_audio_play);
				if (view != null && view.getTag() != null) {
					view.load((String) view.getTag());
				}
			}
		}
	}

	/**
	 * Only the shared player is stopped; row icons are restored separately through
	 * updateAudioIcon.
	 */
	public void stopAudio() {
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
	}

	@Override
	public void bindItem(final ItemViewHolder holder, int position) {
		// The presenter's list is the only source of rows, and getItemCount reads the same list.
		final ChatMsgDM message = chatData.getMessageAt(position);
		MLog.i("lumo", message.toString());
		// A user card row does not set the time label in this branch, even when shouldShowTime is
		// true.
		if (chatData.shouldShowTime(position)) {
			if (!message.isUsercard()) {
				holder.setVisibilityValue(R.id.tv_time, View.VISIBLE);
				holder.setTextIfNotNull(R.id.tv_time, BaseUtil.getP2PChatTime(message.getCreated_at(), context4));
			}
		} else {
			holder.setVisibilityValue(R.id.tv_time, View.GONE);
		}
		// 头像
		String avatar = "";
		// Gender 1 and an empty url are the defaults for a received message when chatListUser is
		// null; getDefaultAvatar supplies the placeholder for the chosen gender.
		int gender = 1;
		//判断是否为自己发的消息
		if (message.isSelfSend()) {
			avatar = chatData.getUser2().getAvatar_url();
			gender = chatData.getUser2().getSex();
		} else {
			if (chatListUser != null) {
				avatar = chatListUser.getAvatar_url();
				gender = chatListUser.getSex();
			}
		}
		holder.loadImageUrl(R.id.iv_avatar, avatar, BaseUtil.getDefaultAvatar(gender));
		// Only status -1 shows the resend icon; its click goes to the presenter's resendMessage.
		if (message.getStatus() == -1) {
			holder.setVisibilityValue(R.id.iv_resend, View.VISIBLE);
		} else {
			holder.setVisibilityValue(R.id.iv_resend, View.GONE);
		}
		// 显示已读未读的状态
		if (chatData.getChatUser().getId() != 2) {
			// Reached only when the partner's id is not 2. Read marks need a VIP current user: a
			// status -1 message shows neither mark, and "read" appears only for read_status 3 with
			// status 1, otherwise "unread".
			if (chatData.getUser2().isVip()) {
				if (message.getStatus() == -1) {
					holder.setVisibilityValue(R.id.tv_already_read, View.GONE);
					holder.setVisibilityValue(R.id.tv_already_noread, View.GONE);
				} else {
					if (message.getRead_status() == 3
							&& message.getStatus() == 1) {
						//如果已读并且之前发送成功
						holder.setVisibilityValue(R.id.tv_already_read, View.VISIBLE);
						holder.setVisibilityValue(R.id.tv_already_noread, View.GONE);
					} else {
						holder.setVisibilityValue(R.id.tv_already_read, View.GONE);
						holder.setVisibilityValue(R.id.tv_already_noread, View.VISIBLE);
					}
				}
			} else {
				holder.setVisibilityValue(R.id.tv_already_read, View.GONE);
				holder.setVisibilityValue(R.id.tv_already_noread, View.GONE);
			}
		} else {
			holder.setVisibilityValue(R.id.tv_already_read, View.GONE);
			holder.setVisibilityValue(R.id.tv_already_noread, View.GONE);
		}

		//未读提示只显示在最后一条有效消息上
		TextView textView = (TextView) holder.findView(R.id.tv_unreadvip);
		// Only layouts that contain tv_unreadvip take part; the tip shows only for a non-VIP
		// current user, in a list of more than one message, on the last non-tip message when the
		// current user sent it.
		if (textView != null) {
			// The id checked is the other party's: the receiver for a self-sent message, the
			// sender otherwise; id 2 hides the tip.
			if ((message.isSelfSend() ? message.getReceiver() : message.getSender()).getId() == 2) {
				//如果是系统消息，不显示
				textView.setVisibility(View.GONE);
			} else if (chatData.getMessageList().size() > 1 &&
					!chatData.getUser2().isVip()) {
				// 如果是自己发送的消息，才能显示      是非vip
				List<ChatMsgDM> list = chatData.getMessageList();
				// Scans from the end for the last message that is neither a tip nor tip content:
				// in five messages whose last two are tips this gives 2, so only row 2 can show
				// the tip. It stays -1 when every message is a tip, which matches no row.
				int mTipsPositionOnTheLine = -1;
				for (int i = list.size() - 1; i >= 0; i--) {
					ChatMsgDM itemMsg0 = list.get(i);
					if (!itemMsg0.isTip() && !itemMsg0.isTipContent()) {
						mTipsPositionOnTheLine = i;
						break;
					}
				}
				if (mTipsPositionOnTheLine == position && message.isSelfSend()) {
					//只显示倒数第一条有效消息
					String string = String.format(getStringById(R.string.chat_un_read_vip));
					textView.setText(Html.fromHtml(string));
					holder.setVisibilityValue(R.id.tv_unreadvip, View.VISIBLE);
				} else {
					holder.setVisibilityValue(R.id.tv_unreadvip, View.GONE);
				}
			} else {
				//全部默认设置为隐藏
				holder.setVisibilityValue(R.id.tv_unreadvip, View.GONE);
			}
		}

		HtmlTextView tv_gold_text = (HtmlTextView) holder.findView(R.id.tv_gold_text);
		// An empty description hides both the text and its container; otherwise the description is
		// rendered as HTML.
		if (TextUtils.isEmpty(message.getDescription())) {
			holder.setVisibilityValue(R.id.tv_gold_text, View.GONE);
			holder.setVisibilityValue(R.id.rl_gold_text, View.GONE);
		} else {
			holder.setVisibilityValue(R.id.tv_gold_text, View.VISIBLE);
			holder.setVisibilityValue(R.id.rl_gold_text, View.VISIBLE);
			if (tv_gold_text != null) {
				tv_gold_text.setHtmlText(message.getDescription());
			}
		}

		// getViewType returns the row's layout resource id, which picks the branch below; 0
		// returns before any long press or click handler is attached.
		int resourceId = getViewType(position);
		if (resourceId == 0) {
			return;
		}

		// A recalled message shows its recall content; any other tip sets the message text and
		// posts a redraw of the view.
		if (resourceId == R.layout.item_msg_tip) {//显示系统消息
			final HtmlTextView tvTip = (HtmlTextView) holder.findView(R.id.tv_tip);
			tvTip.setCallback(this.htmlLinkListener);
			tvTip.setEmoticonMap(emoticonMap);
			if (message.isRecall()) {
				tvTip.setHtmlText(message.getRecall().getContent());
			} else {
				tvTip.setHtmlText(message.getTextContent());
				tvTip.post(new Runnable() {
					@Override
					public void run() {
						//重新绘制textview
						tvTip.invalidate();
					}
				});
			}
		} else if (resourceId == R.layout.item_msg_tip_content) {
			// Each part of the tip content (text, left icon, title, divider and button) is shown
			// only when present; a null tip content changes none of these views but still posts
			// the redraw.
			final HtmlTextView tvTip = (HtmlTextView) holder.findView(R.id.tv_tip);
			HtmlTextView tvTip_title = (HtmlTextView) holder.findView(R.id.tv_tip_title);
			tvTip.setCallback(this.htmlLinkListener);
			tvTip_title.setCallback(this.htmlLinkListener);
			tvTip.setEmoticonMap(emoticonMap);
			tvTip_title.setEmoticonMap(emoticonMap);
			TipContent tipContent = message.getTipContent();
			if (tipContent != null) {
				if (TextUtils.isEmpty(tipContent.getContent())) {
					tvTip.setVisibility(View.GONE);
				} else {
					tvTip.setVisibility(View.VISIBLE);
					tvTip.setHtmlText(tipContent.getContent());
				}
				if (TextUtils.isEmpty(tipContent.getIcon_url())) {
					holder.setVisibilityValue(R.id.iv_left, View.GONE);
				} else {
					holder.setVisibilityValue(R.id.iv_left, View.VISIBLE);
					holder.getImageLoader().displayImage(tipContent.getIcon_url(), holder.getImageView(R.id.iv_left));
				}
				if (TextUtils.isEmpty(tipContent.getTitle())) {
					tvTip_title.setVisibility(View.GONE);
				} else {
					tvTip_title.setVisibility(View.VISIBLE);
					tvTip_title.setHtmlText(tipContent.getTitle());
				}
				holder.setVisibilityValue(R.id.view_online, tipContent.isIcon_line() ? View.VISIBLE : View.GONE);
				// The button row needs both a button and non-empty button content; its ll_btn
				// click is routed by the button's style in ItemClickListener.
				if (tipContent.getBtn() != null) {
					if (!TextUtils.isEmpty(tipContent.getBtn().getContent())) {
						holder.setVisibilityValue(R.id.ll_btn, View.VISIBLE);
						holder.setTextIfNotNull(R.id.tv_btn_content, Html.fromHtml(tipContent.getBtn().getContent()));
						holder.getImageLoader().displayImage(tipContent.getBtn().getIcon(), holder.getImageView(R.id.iv_btn));
					} else {
						holder.setVisibilityValue(R.id.ll_btn, View.GONE);
					}
				} else {
					holder.setVisibilityValue(R.id.ll_btn, View.GONE);
				}
			}
			tvTip.post(new Runnable() {
				@Override
				public void run() {
					//重新绘制textview
					tvTip.invalidate();
				}
			});
		} else if (resourceId == R.layout.item_msg_img_right || resourceId == R.layout.item_msg_img_left) {
			//注意此处隐式包含了自己和对方的情况
			// 图片消息
			Image imageContent = message.getImage();
			// The frame is sized from the image metadata before loading: getSize yields width and
			// height, and getPicFixWidtAndHeight maps them to the size applied to fl_image.
			int[] image = BaseUtil.getSize(imageContent);
			View layout = holder.findView(R.id.fl_image);
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			int[] size = ImageUtil.getPicFixWidtAndHeight(image[0], image[1]);
			layoutParams.width = size[0];
			layoutParams.height = size[1];
			layout.setLayoutParams(layoutParams);

			// A local url loads through PreviewCheckCallback, which may also send the image. A
			// remote preview only hides the progress bar, and only when loading reports true, so a
			// failed remote load leaves the bar visible.
			if (!TextUtils.isEmpty(imageContent.getLocal_url())) {
				holder.getImageLoader().loadImageWithListener(imageContent.getLocal_url(),
						holder.getImageView(R.id.imageview),
						new PreviewCheckCallback(holder, imageContent));
			} else {
				holder.getImageLoader().loadImageWithListener(imageContent.getPreview_url(), holder.getImageView(R.id.imageview), new RequestDataCallback<Boolean>() {
					@Override
					public void dataCallback(Boolean obj) {

						if (obj != null && obj) {
							holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
						}

					}
				});
			}
		} else if (resourceId == R.layout.item_msg_text_right || resourceId == R.layout.item_msg_text_left) {
			//注意此处隐式包含了自己和对方的情况
			// 文本消息
			HtmlTextView textContent = (HtmlTextView) holder.findView(R.id.tv_content);
			// The ring icon shows for cupid or ring messages; the text is trimmed before
			// rendering, and an empty text sets nothing.
			holder.setVisibilityValue(R.id.iv_ring, message.isCupid() || message.isRing() ? View.VISIBLE : View.GONE);
			if (textContent != null && !TextUtils.isEmpty(message.getTextContent())) {
				textContent.setEmoticonMap(emoticonMap);
				MLog.i("lumo", "content:" + message.getTextContent().trim());
				textContent.setHtmlText(message.getTextContent().trim());
			}
		} else if (resourceId == R.layout.item_msg_audio_right || resourceId == R.layout.item_msg_audio_left) {
			// The duration goes to AudioMessageHelper for the bubble and also forms the label, so
			// a duration of 12 shows as 12". iv_readed is INVISIBLE for status 10, the value the
			// audio click writes, and VISIBLE for any other status.
			Audio audioContent = message.getAudio();
			FrameLayout layoutAudioMsg = (FrameLayout) holder.findView(R.id.layout_audio_msg);
			AudioMessageHelper.showDuration(layoutAudioMsg, audioContent.getDuration());
			int status = message.getStatus();
			holder.setVisibilityValue(R.id.iv_readed, status == 10 ? View.INVISIBLE
					: View.VISIBLE);
			holder.setTextIfNotNull(R.id.tv_audio_time, audioContent.getDuration() + "\"");
		} else if ((resourceId == R.layout.item_msg_gift_right) || (resourceId == R.layout.item_msg_gift_left)) {
			// The tv_goon_send label depends on side: the right layout uses gift_right_title and
			// the left callback_gift; a tap on it calls refreshChat on either side.
			Gift gift = message.getGift();
			holder.loadImageUrl(R.id.iv_gift_image, gift.getImage_url(), R.mipmap.icon_gift_default);
			holder.setTextIfNotNull(R.id.tv_title, gift.getTitle());
			holder.setTextIfNotNull(R.id.tv_content, Html.fromHtml(gift.getContent()));
			holder.setTextIfNotNull(R.id.tv_goon_send, getStringById((resourceId == R.layout.item_msg_gift_right) ? R.string.gift_right_title : R.string.callback_gift));
		} else if (resourceId == R.layout.item_msg_game_right || resourceId == R.layout.item_msg_game_left) {
			//处理游戏
			bindGameMessage(message, holder);
		} else if (resourceId == R.layout.item_msg_dynamic) {
			// The image view hides when the dynamic has no image url, and the video badge shows
			// only for video dynamics; taps on rl_dynamic open the dynamic's click url.
			UserDynamic dynamic = message.getDynamic();
			holder.setTextIfNotNull(R.id.tv_content, dynamic.getContent());
			holder.loadImageUrl(R.id.iv_image, dynamic.getImage_url(), R.mipmap.icon_default_avatar);
			holder.setTextIfNotNull(R.id.tv_create_time, dynamic.getCreated_at_text());
			holder.setVisibilityValue(R.id.iv_image, TextUtils.isEmpty(dynamic.getImage_url()) ? View.GONE : View.VISIBLE);
			holder.setVisibilityValue(R.id.iv_video, dynamic.isVideo() ? View.VISIBLE : View.GONE);
		} else if (resourceId == R.layout.item_msg_dialog_banner_left) {
			// The selection state of the text and button follows isDialogAudio, and the background
			// is the video banner for video dialogs and the audio banner otherwise.
			holder.setTextIfNotNull(R.id.tv_content, message.getTextContent());
			holder.setSelected(R.id.tv_content, message.isDialogAudio());
			holder.setSelected(R.id.tv_call_now, message.isDialogAudio());
			holder.setBackgroundRes(R.id.rl_banner_dialog, message.isDialogVideo() ? R.mipmap.bg_chat_video_left_banner
					: R.mipmap.bg_chat_audio_left_banner);
		} else if (resourceId == R.layout.item_msg_dialog_left || resourceId == R.layout.item_msg_dialog_right) {
			// tv_dialog_from is always hidden, and the Boolean tags set here are what
			// dialogClickListener reads to choose audio or video.
			ChatSimpleDialog simpleDialog = message.getSimpleDialog();
			holder.setSelected(R.id.tv_content, message.isDialogAudio());
			holder.setTextIfNotNull(R.id.tv_content, simpleDialog.getContent());
			holder.setVisibilityValue(R.id.tv_dialog_from, View.GONE);
			holder.setTag2(R.id.tv_content, message.isDialogAudio());
			holder.setTag2(R.id.fl_content, message.isDialogAudio());
			holder.setOnClick(R.id.tv_content, dialogClickListener);
			holder.setOnClick(R.id.fl_content, dialogClickListener);
		} else if (resourceId == R.layout.item_msg_change_wechat_left) {
			// Shows the exchanged number with its content and tip; a tap on rl_copy copies the
			// same number to the clipboard.
			ExchangeInfo exchangeInfo = message.getExchangeInfo();
			holder.setTextIfNotNull(R.id.tv_wechat_num, exchangeInfo.getWeixin_no());
			holder.setTextIfNotNull(R.id.tv_title, exchangeInfo.getContent());
			holder.setTextIfNotNull(R.id.tv_content, exchangeInfo.getTip());
		} else if (resourceId == R.layout.item_msg_wechat_left) {
			ExchangeInfo exchangeInfo = message.getExchangeInfo();
			holder.setTextIfNotNull(R.id.tv_title, exchangeInfo.getTitle());
			// Status 0 shows the unselected exchange prompt, which opens the exchange dialog on
			// tap; status 1 shows the exchanged label as selected, and ItemClickListener ignores
			// taps on it.
			if (exchangeInfo.getStatus() == 0) {
				holder.setTextRes(R.id.tv_exchange_wechat, R.string.click_exchange_wechat);
				holder.findView(R.id.tv_exchange_wechat).setSelected(false);
			} else if (exchangeInfo.getStatus() == 1) {
				holder.setTextRes(R.id.tv_exchange_wechat, R.string.hava_exchanged);
				holder.findView(R.id.tv_exchange_wechat).setSelected(true);
			}
		} else if (resourceId == R.layout.item_msg_wechat_right) {
			ExchangeInfo exchangeInfo = message.getExchangeInfo();
			holder.setTextIfNotNull(R.id.tv_goon_send, exchangeInfo.getContent());
			holder.setTextIfNotNull(R.id.tv_title, exchangeInfo.getTitle());
		} else if (resourceId == R.layout.item_msg_exchange_location_left || resourceId == R.layout.item_msg_exchange_location_right) {
			// Location exchange rows on both sides show the shared image and content, with no
			// status handling.
			final ExchangeLocationInfo exchangeLocationInfo = message.getExchangeLocationInfo();
			holder.getImageLoader().displayImage(exchangeLocationInfo.getImage_url(), holder.getImageView(R.id.img_location));
			holder.setTextIfNotNull(R.id.tv_location, exchangeLocationInfo.getContent());
		} else if (resourceId == R.layout.item_msg_location_left) {
			ExchangeInfo exchangeInfo = message.getExchangeInfo();
			// Follows the same rule as the exchange prompt: status 0 is unselected and opens the
			// location dialog on tap, status 1 is selected and ignored.
			if (exchangeInfo.getStatus() == 0) {
				holder.setTextRes(R.id.tv_exchange_location, R.string.click_exchange_location);
				holder.setSelected(R.id.tv_exchange_location, false);
			} else if (exchangeInfo.getStatus() == 1) {
				holder.setTextRes(R.id.tv_exchange_location, R.string.hava_exchanged);
				holder.setSelected(R.id.tv_exchange_location, true);
			}
		} else if (resourceId == R.layout.item_msg_location_right) {
			ExchangeInfo exchangeInfo = message.getExchangeInfo();
			holder.setTextIfNotNull(R.id.tv_goon_send, exchangeInfo.getContent());
			holder.setTextIfNotNull(R.id.tv_title, exchangeInfo.getTitle());
		} else if (resourceId == R.layout.item_msg_user_card) {
			// A user card row without a card returns here, before any click handler is attached.
			UserCard userCard = message.getUserCard();
			if (userCard == null) {
				return;
			}
			// 填充数据
			bindImage(holder, R.id.iv_avatar, userCard.getAvatar_url(), -1);
			// The auth icon is selected for sex 1 and unselected otherwise; the info text is set
			// only when it is non-empty.
			holder.setTextIfNotNull(R.id.tv_nickname, userCard.getNickname());
			holder.setVisibilityValue(R.id.iv_auth, userCard.isAuthIdCard() ? View.VISIBLE : View.GONE);
			holder.setSelected(R.id.iv_auth, userCard.getSex() == 1);
			holder.setVisibilityValue(R.id.iv_people_auth, userCard.isRealAuthPerson() ? View.VISIBLE : View.GONE);
			if (!TextUtils.isEmpty(userCard.getInfo_text())) {
				holder.setTextIfNotNull(R.id.tv_content, userCard.getInfo_text());
			}

			ArrayList<String> userCardDataList = new ArrayList<>();
			// Each card row is the chat_card_content template with iii replaced by a label and ooo
			// by a value; the first row always uses the dating purpose.
			userCardDataList.add(getStringById(R.string.chat_card_content).replace("iii", "我是来这").replace("ooo", userCard.getDating_purpose()));
			// Dating text containing 不 adds a location row, but only when a location exists; any
			// other or empty dating adds the accept-dating row. So a card whose dating contains 不
			// and whose location is empty ends with two rows, not three.
			if (!TextUtils.isEmpty(userCard.getDating())) {
				if (userCard.getDating().contains("不")) {
					if (!TextUtils.isEmpty(userCard.getLocation())) {
						userCardDataList.add(getStringById(R.string.chat_card_content).replace("iii", "你们都在").replace("ooo", userCard.getLocation()));
					}
				} else {
					userCardDataList.add(getStringById(R.string.chat_card_content).replace("iii", "我可以接受").replace("ooo", "约会"));
				}
			} else {
				userCardDataList.add(getStringById(R.string.chat_card_content).replace("iii", "我可以接受").replace("ooo", "约会"));
			}

			// Cohabitation containing 不 adds the constellation degree row; any other value, empty
			// included, adds the accept-cohabitation row.
			if (!TextUtils.isEmpty(userCard.getCohabitation())) {
				if (userCard.getCohabitation().contains("不")) {
					userCardDataList.add(getStringById(R.string.chat_card_content).replace("iii", "星座匹配度:").replace("ooo", userCard.getDegree()));
				} else {
					userCardDataList.add(getStringById(R.string.chat_card_content).replace("iii", "我可以接受").replace("ooo", "婚前同居"));
				}
			} else {
				userCardDataList.add(getStringById(R.string.chat_card_content).replace("iii", "我可以接受").replace("ooo", "婚前同居"));
			}

			// A fresh layout manager and ChatCardAdapter are set on each bind, so the nested list
			// shows this card's rows. A constellation tap asks the presenter to load consent for
			// the holder's current position rather than the bound one.
			RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_info);
			recyclerView.setLayoutManager(new WLinearLayoutManager(context4));
			ChatCardAdapter adapter = new ChatCardAdapter(userCardDataList);
			recyclerView.setAdapter(adapter);
			adapter.setListener(new ChatCardAdapter.ConstellClickCallback() {
				@Override
				public void onConstellClick() {
					chatData.loadConsent(holder.getHolderPosition());
				}
			});

		}
		// Long-press menus go on the text, audio and image views; views missing from the layout
		// are skipped by setLongClickMenu.
		setLongClickMenu(holder.findView(R.id.tv_content), message);
		setLongClickMenu(holder.findView(R.id.layout_audio_msg), message);
		// Each listener holds the position at bind time, and ItemClickListener.onClick dispatches
		// on the view id, so one class serves every clickable id below.
		holder.setOnClick(R.id.layout_audio_msg, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.fl_image, new ItemClickListener(position, holder));
		setLongClickMenu(holder.findView(R.id.fl_image), message);
		holder.setOnClick(R.id.iv_avatar, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.rl_dynamic, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.iv_resend, new ItemClickListener(position, holder));//重发
		holder.setOnClick(R.id.rl_banner_dialog, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.tv_exchange_wechat, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.tv_exchange_location, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.rl_copy, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.rl_mongue, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.iv_avatar_user, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.tv_goon_send, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.ll_btn, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.ll_speed, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.rl_user_card, new ItemClickListener(position, holder));
		holder.setOnClick(R.id.tv_unreadvip, new ItemClickListener(position, holder));


	}

	/**
	 * Reloads the partner only when it is missing or its user id differs from the presenter's, so
	 * repeated calls for the same partner do no lookup.
	 */
	public void refreshChatUser() {
		//更新用户
		if (chatListUser == null ||
				chatListUser.getUserId() != chatData.getUserId()) {
			//如果用户为空，或者用户和当前聊天用户不同
			chatListUser = ChatListDM.findByUserId(chatData.getUserId());
		}
	}

	private class PreviewCheckCallback extends RequestDataCallback<Boolean> {ItemViewHolder holder;
		Image imageContent;

		public PreviewCheckCallback(ItemViewHolder holder, Image imageContent) {
			this.holder = holder;
			this.imageContent = imageContent;
		}

		@Override
		public void dataCallback(Boolean obj) {
			if (obj != null && obj) {
				holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
				if (!TextUtils.isEmpty(imageContent.getPreview_url())) {
					return;
				}
				String url = imageContent.getLocal_url();
				Map<String, String> cosToken = imageContent.getCosToken();
				//是否为本地图片
				if (!TextUtils.isEmpty(url) && cosToken != null &&
						url.startsWith("file://")) {
					// 本地图片此处不发送
				} else {
					//如果不是本地图片，直接发送消息
					chatData.sendImage(imageContent);
				}
			} else {
				holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
			}
		}
	}

	/**
	 * A new instance is created per clickable view on each bind; each branch reads the message at
	 * the stored position when the click happens, not when it was bound.
	 */
	public class ItemClickListener extends ViewClickListener {
		public int position;
		public ItemViewHolder holder;

		public ItemClickListener(int position, ItemViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.layout_audio_msg) {
				final ChatMsgDM message = chatData.getMessageAt(position);
				// Starts downloading and playing the clip before the read state below is changed.
				downloadAudio(message.getAudio().getAudio_url(), audioPlayer, holder, message.isSelfSend());

				//如果没有阅读状态，才需要操作
				if (message.getStatus() != 10) {
					// Status 10 is written once; it is saved through the presenter's updateMessage
					// and the iv_readed mark is hidden at once, without waiting for a rebind.
					message.setStatus(10);
					//消息阅读
					chatData.updateMessage(position);
					holder.setVisibilityValue(R.id.iv_readed, View.GONE);
				}

				// Only received clips are reported as read. When checkCallbackData passes, error 0
				// sets the presenter's lastReadAt to the message time and saves the message; any
				// other error shows its reason as a toast.
				if (!message.isSelfSend()) {
					chatService.markRead(message.getId(), new RequestDataCallback<GeneralResultP>() {
						@Override
						public void dataCallback(GeneralResultP callback) {
							if (chatData.checkCallbackData(callback, true)) {
								if (callback.getError() == 0) {
									chatData.lastReadAt = message.getCreated_at();
									//更新阅读状态
									message.update(false);
								} else {
									chatData.getDataStore().showToast(callback.getError_reason());
								}
							}
						}
					});
				}

			} else if (v.getId() == R.id.iv_resend) {
				// Resend, avatar, image and text taps only forward the bound position to the
				// presenter; image and text taps pass the whole row view.
				chatData.resendMessage(position);
			} else if (v.getId() == R.id.iv_avatar) {
				chatData.openSenderProfile(position);
			} else if (v.getId() == R.id.fl_image) {
				chatData.onItemClicked(holder.itemView, position);
			} else if (v.getId() == R.id.tv_content) {
				chatData.onItemClicked(holder.itemView, position);
			} else if (v.getId() == R.id.rl_dynamic) {
				//转跳动态
				UserDynamic dynamic = chatData.getMessageAt(position).getDynamic();
				// Opens the click url of the dynamic stored in the tapped message.
				chatData.openUrl(dynamic.getClick_url());
			} else if (v.getId() == R.id.rl_banner_dialog) {
				chatData.onItemClicked(v, position);
			} else if (v.getId() == R.id.tv_exchange_wechat) {
				// 交换微信
				AnsenTextView view = (AnsenTextView) holder.findView(R.id.tv_exchange_wechat);
				// Only an unselected prompt, which bindItem sets for exchange status 0, opens the
				// dialog.
				if (!view.isSelected()) {
					showExchangeWechatDialog(chatData.getMessageAt(position).getId(), context);
				}

			} else if (v.getId() == R.id.tv_exchange_location) {
				// 交换位置
				AnsenTextView view = (AnsenTextView) holder.findView(R.id.tv_exchange_location);
				if (!view.isSelected()) {
					// The current audio url field is passed as the dialog's url argument, which
					// onConfirm and onShowText use.
					showLocationDialog(chatData.getMessageAt(position).getId(), context, currentAudioUrl);
				}

			} else if (v.getId() == R.id.rl_copy) {
				// 复制微信
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the exchange number of the tapped message and confirms with a toast.
				cmb.setText(chatData.getMessageAt(position).getExchangeInfo().getWeixin_no());
				chatData.getDataStore().showToast(getStringById(R.string.copy_success));

			} else if (v.getId() == R.id.tv_goon_send) {
				// 继续发送
				chatData.refreshChat();

			} else if (v.getId() == R.id.ll_btn) {
				TipContent tipContent = chatData.getMessageAt(position).getTipContent();
				// Button style "audio" loads the user's abilities and "image" opens the picker;
				// any other style does nothing.
				if (TextUtils.equals(tipContent.getBtn().getStyle(), "audio")) {
					//语音
					chatData.loadAbilitiesForUser();
				} else if (TextUtils.equals(tipContent.getBtn().getStyle(), "image")) {
					chatData.pickImage();
				}
			} else if (v.getId() == R.id.ll_speed) {
				chatData.loadConsent(position);
			} else if (v.getId() == R.id.rl_user_card) {
				// The card tap opens the chat partner's profile, found through the presenter's
				// chat user.
				chatData.getDataStore().openProfile(chatData.getChatUser().getId());
			} else if (v.getId() == R.id.tv_unreadvip) {
				//打开充值界面
				if (chatData.getRecharge() == null) return;
				// A null recharge value makes the unread tip tap do nothing.
				ApiFactory.getAppController().openRecharge(chatData.getRecharge());
			}

		}
	}

	/**
	 * Loads the clip from url and hands the result to AudioSvgaCallback, together with this
	 * adapter, the row, its side and the player that will play it.
	 */
	public final void downloadAudio(String url, AudioPlayer audioPlayer, ItemViewHolder holder, boolean isSelfSend) {
		DownloadUtil.load(url, new AudioSvgaCallback(this, holder, isSelfSend, audioPlayer));
	}

	/**
	 * onShowText replaces the default text with the url when the url is non-empty; onConfirm
	 * passes the url and the message id to the presenter's agreeLocation.
	 */
	public void showLocationDialog(final String id, Context context, final String url) {
		LocationDialog dialog = new LocationDialog(context);
		final AnsenTextView lytLocation = (AnsenTextView) dialog.findViewById(R.id.tv_content);
		final AnsenTextView tvDefault = (AnsenTextView) dialog.findViewById(R.id.tv_default);
		dialog.setLocationCallback(new LocationDialog.LocationCallback() {
			@Override
			public void onConfirm() {
				//同意交换位置
				chatData.agreeLocation(url, id);

			}

			@Override
			public void onShowText() {
				if (!TextUtils.isEmpty(url)) {
					tvDefault.setVisibility(View.GONE);
					lytLocation.setVisibility(View.VISIBLE);
					lytLocation.setText(url);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Sets clears-after-stop on audioHolder's SVGA view and restores its static icon: the
	 * right-hand icon for self-sent, the left-hand one otherwise. A missing holder or view is
	 * skipped.
	 */
	public void updateAudioIcon(boolean selfSend) {
		if (audioHolder != null) {
			SVGAImageView svag = (SVGAImageView) audioHolder.findView(R.id.svga_audio_play);
			if (svag != null) {
				svag.setClearsAfterStop(true);
				svag.setImageResource(selfSend ? R.mipmap.icon_audio_right : R.mipmap.icon_audio_left);
			}
		}
	}

	public void setCurrentAudioUrl(String currentAudioUrl) {
		this.currentAudioUrl = currentAudioUrl;
	}

	/**
	 * Read by ItemClickListener as the url argument of showLocationDialog; it stays null until
	 * setCurrentAudioUrl is called.
	 */
	public String currentAudioUrl;

	/**
	 * Counts the presenter's list directly, so the adapter keeps no copy and must be notified
	 * whenever that list changes.
	 */
	@Override
	public int getItemCount() {
		return chatData.getMessageList().size();
	}

}
