/*
 * Lets the user set audio, video and text-chat prices. A tap on a price row passes a type key to
 * the presenter, and showPricePicker, showPriceConfirm and updatePriceText use the same three keys
 * to pick the option list, the dialog wording and the row to refresh. A chosen price is either
 * submitted at once or shown in a confirmation dialog, and that dialog refuses prices whose level
 * is above the user's charm level. The presenter is created lazily and supplies the current user,
 * the video row visibility and the submit call. The charmBlocked flag is shared between the dialog
 * builder and its confirm callback.
 */
package com.cyretor.feesetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.listener.ViewClickListener;
import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.cyretor.mysetting.R;

import app.calldialog.CallDialogController;
import app.dialog.ConfirmDialog;
import app.dialog.DialogHelper;
import app.presenter2.BaseRequestPresenter;

import java.util.ArrayList;
import java.util.List;

import feeprice.FeeSettingPresenter;
import feeprice.FeeSettingView;

public class FeeSettingWidget extends BaseWidget implements FeeSettingView {

    public FeeSettingPresenter presenter;
    /**
     * Option list of the type last opened in the picker, replaced on each showPricePicker call for
     * a known type.
     */
    public List<UserOptionP.Price> prices;
    public boolean charmBlocked = false; //魅力值未达标被阻挡，只弹一次提示就行


    public FeeSettingWidget(Context context) {
        super(context);
    }

    public FeeSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeeSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_audio_price, priceClickListener);
        setViewOnClick(R.id.rl_video_price, priceClickListener);
        setViewOnClick(R.id.rl_chat_price, priceClickListener);
    }

    @Override
    public void showPricePicker(final String type, final UserOptionP userOptionP) {
        if (userOptionP == null) {
            return;
        }
        // Current price text for the type, used below only to find which option to preselect.
        String title = "";
        if (type.equals("audio_price")) {
            prices = userOptionP.getAudio_prices();
            title = presenter.getUser2().getAudio_price_text();
        } else if (type.equals("video_price")) {
            prices = userOptionP.getVideo_prices();
            title = presenter.getUser2().getVideo_price_text();
        } else if (type.equals("chat_price")) {
            prices = userOptionP.getChat_prices();
            title = presenter.getUser2().getChat_price_text();
        }
        // Nothing to offer when the options carry no list for this type.
        if (prices == null) {
            return;
        }


        List<String> listStrings = new ArrayList<>();
        // Stays at the first option when no price text matches.
        int index = 0;
        for (int i = 0; i < prices.size(); i++) {
            String price_text = prices.get(i).getPrice_text();
            listStrings.add(price_text);
            // Matching is by substring and the last hit wins: with options "1" and "10" and a
            // current text of "10 per minute", both match and index ends at 1.
            if (title != null && title.contains(price_text)) {
                index = i;
            }
        }

        SinglePicker<String> singlePicker = new SinglePicker<String>(mActivity, listStrings);
        singlePicker.setSelectedIndex(index);
        singlePicker.setLineSpaceMultiplier(3);

        final UserOptionP finalUserOptionP = userOptionP;
        singlePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // 非女性用户选择免费时直接提交，无需确认
                if (presenter.getUser2().getSex() != 0) {
                    // Only a free option skips the dialog here; any priced option falls through to
                    // showPriceConfirm, and an unknown type does nothing.
                    switch (type) {
                        case "audio_price":
                            if (finalUserOptionP.getAudio_prices().get(index).getPrice() == 0) {
                                presenter.submitPrice(type, finalUserOptionP.getAudio_prices().get(index));
                                return;
                            }
                            break;
                        case "video_price":
                            if (finalUserOptionP.getVideo_prices().get(index).getPrice() == 0) {
                                presenter.submitPrice(type, finalUserOptionP.getVideo_prices().get(index));
                                return;
                            }
                            break;
                        case "chat_price":
                            if (finalUserOptionP.getChat_prices().get(index).getPrice() == 0) {
                                presenter.submitPrice(type, finalUserOptionP.getChat_prices().get(index));
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                }
                // Reached for every pick when the sex value is 0, and for priced picks otherwise.
                showPriceConfirm(type, finalUserOptionP, index);
            }
        });


        singlePicker.setDividerColor(0xffaeaeae);
        singlePicker.setCancelTextColor(0xff999999);
        singlePicker.setCancelVisible(false);
        singlePicker.setSubmitTextColor(0xff8c57fc);
        singlePicker.setPressedTextColor(0xff8c57fc);
        singlePicker.setTextColor(0xff333333);
        singlePicker.setTopLineVisible(true);
        singlePicker.setTopLineColor(0xff999999);
        singlePicker.show();
    }

    public ViewClickListener priceClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // A true result from the busy check ends the tap before any picker is requested.
            if (CallDialogController.getInstance().checkBusyWithTip()) {
                return;
            }
            // Each row maps to the type key that the rest of the widget compares against.
            if (v.getId() == R.id.rl_audio_price) {
                presenter.selectPrice("audio_price");
            } else if (v.getId() == R.id.rl_video_price) {
                presenter.selectPrice("video_price");
            } else if (v.getId() == R.id.rl_chat_price) {
                presenter.selectPrice("chat_price");
            }
        }

    };

    /**
     * Builds the dialog wording from the option's price and the user's sex value, then lets a
     * charm-level check override it. Any type other than audio or video is treated as text chat.
     */
    public final void showPriceConfirm(final String type, final UserOptionP userOptionP, final int position) {
        String content;
        String msg1 = "";
        String access = "";
        String suffix = "";
        UserOptionP.Price price;
        if (TextUtils.equals("audio_price", type)) {
            price = userOptionP.getAudio_prices().get(position);
            access = "语音";
            suffix = "钻石/分钟";
        } else if (TextUtils.equals("video_price", type)) {
            price = userOptionP.getVideo_prices().get(position);
            access = "视频";
            suffix = "钻石/分钟";
        } else {
            price = userOptionP.getChat_prices().get(position);
            access = "文字消息";
            suffix = "钻石/条";
        }
        // With sex value 0 the dialog asks to confirm the amount, so a video price of 30 reads as
        // 30 diamonds per minute. A free price also gets a line saying the other side earns
        // nothing when starting that kind of contact.
        if (presenter.getUser2().getSex() == 0) {
            if (price.getPrice() == 0) {
                content = access + "价格确定设置免费？";
                msg1 = "设置免费后对方主动" + access + "没收益";
            } else {
                content = access + "价格确定设置" + price.getPrice() + suffix +  "吗？";
            }
        } else {
            // Otherwise a free price gets empty wording, and a paid price gets a reminder that
            // charging lowers the chance of being favored by the opposite sex.
            if (price.getPrice() == 0) {
                content = "";
            } else {
                content = "设置提醒";
                msg1 = "设置收费后，您获得异性青睐\n几率会降低，是否设置?";
            }
        }

        // Reset on every call so a block from an earlier dialog cannot suppress this dialog's
        // submit.
        charmBlocked = false;
        // The level check overrides all wording above: at charm level 2 and a price needing level
        // 5, the dialog only states that level 5 is required, and confirming submits nothing.
        if (presenter.getUser2().getCharm_level_info().getLevel() < price.getLevel()) {
            content = "您当前魅力值等级" + presenter.getUser2().getCharm_level_info().getLevel() + "级，到达" + price.getLevel() + "级后可设置此资费";
            charmBlocked = true;
            msg1 = "";
        }
        final ConfirmDialog submitDialog = new ConfirmDialog(mActivity, content, msg1, "", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(String content1, String msg1) {
                // A blocked dialog's confirm only clears the flag; the field is read at click
                // time, not captured when the dialog was built.
                if (charmBlocked) {
                    charmBlocked = false;
                    return;
                }
                // Re-reads the option by position from the list for the type, and an unmatched
                // type submits nothing.
                switch (type) {
                    case "audio_price":
                        presenter.submitPrice(type, userOptionP.getAudio_prices().get(position));
                        break;
                    case "video_price":
                        presenter.submitPrice(type, userOptionP.getVideo_prices().get(position));
                        break;
                    case "chat_price":
                        presenter.submitPrice(type, userOptionP.getChat_prices().get(position));
                        break;

                }
            }

            @Override
            public void onTip(String tip) {
                DialogHelper.onTip(this, tip);
            }

            @Override
            public void onCancel(String content) {

            }
        });
        submitDialog.setCancelText("再想想");
        submitDialog.setConfirmText("确定");
        submitDialog.show();
    }


    @Override
    public BaseRequestPresenter getPresenter() {
        // Created once; onAfterCreate and every handler call presenter without a null check, so it
        // must exist before they run.
        if (presenter == null) {
            presenter = new FeeSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void updatePriceText(String type, User user) {
        // Refreshes only the row for the given type from the returned user, and an unknown type
        // changes nothing.
        if ("audio_price".equals(type)) {
            setText(R.id.tv_audio_price, user.getAudio_price_text());
        } else if ("video_price".equals(type)) {
            setText(R.id.tv_video_price, user.getVideo_price_text());
        } else if ("chat_price".equals(type)) {
            setText(R.id.tv_chat_price, user.getChat_price_text());
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The video row shows only when isAuthVersion is false.
        if (!presenter.isAuthVersion()) {
            setVisibility(R.id.rl_video_price, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_video_price, View.GONE);
        }
        // Seeds all three rows from the presenter's current user, the video row included even when
        // it is hidden.
        setText(R.id.tv_audio_price, presenter.getUser2().getAudio_price_text());
        setText(R.id.tv_video_price, presenter.getUser2().getVideo_price_text());
        setText(R.id.tv_chat_price, presenter.getUser2().getChat_price_text());
    }

    @Override
    public void onCreateContent() {
        // Supplies the row and text ids that addViewAction and the setters above look up.
        loadLayout(R.layout.widget_fee_setting);
    }


}
