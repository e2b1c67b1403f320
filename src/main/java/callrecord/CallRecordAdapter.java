/*
 * Binds the presenter's call record list to rows and turns taps into profile requests or outgoing
 * calls. Each record's type picks the audio or video layout, and that layout's resource id also
 * serves as the view type. The bind methods fill in status text, a time, and the other party's
 * avatar and nickname. One click listener per holder reads the current position on each tap.
 * Avatar taps request the other party's info, while a row tap either dials at once or first shows
 * a charge popup whose confirm button dials. Every dial passes through a permission request before
 * the presenter places the call.
 */
package callrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.cyretor.call_record.R;

import java.util.ArrayList;
import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import callback.ConfirmCallback;
import app.api.Analytics;
import popup.TipPopupDialog;
import com.app.listener.ViewClickListener;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;

/**
 * The adapter keeps no list of its own: its count, view types and binding all read
 * presenter.getCallRecords(), so rows only change when the presenter's list changes and the
 * adapter is notified.
 */
public class CallRecordAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public Context context;
    public CallRecordPresenter presenter;

    public CallRecordAdapter(Context context, CallRecordPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener is created once per holder and reads holder.getPosition() at click time, so
        // a recycled row acts on the record it currently shows rather than the one it was created
        // for.
        ItemClickListener itemClickListener = new ItemClickListener(holder);
        holder.setOnClick(R.id.iv_avatar, itemClickListener);
        holder.setOnClick(R.id.iv_avatar_video, itemClickListener);
        // A tap on the row itself falls through to the dialing branch of onViewClick, while the
        // two avatar ids take the profile branch.
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        CallRecord recordBean = presenter.getCallRecords().get(position);
        if (recordBean == null) {
            return;
        }
        // The view type is the layout id from getItemViewType, so these comparisons pick the
        // binder; a record of an unknown type was given the audio layout and binds as audio.
        int viewType = getItemViewType(position);
        if (viewType == R.layout.item_call_record) {
            bindAudioItem(holder, recordBean);
        } else if (viewType == R.layout.item_call_record_video) {
            bindVideoItem(holder, recordBean);
        }

    }

    public final void bindVideoItem(ItemViewHolder holder, CallRecord recordBean) {
        // Status 3 shows the status text with the label selected; status 2 shows the description
        // instead; statuses 4 and 5 show the status text unselected.
        if (recordBean.getStatus() == 3) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute_video, recordBean.getStatus_text());
            holder.setSelected(R.id.tv_call_duration_minute_video, true);
        } else if (recordBean.getStatus() == 4) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute_video, recordBean.getStatus_text());
            holder.setSelected(R.id.tv_call_duration_minute_video, false);
        } else if (recordBean.getStatus() == 2) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute_video, recordBean.getDescription());
            holder.setSelected(R.id.tv_call_duration_minute_video, false);
        } else if (recordBean.getStatus() == 5) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute_video, recordBean.getStatus_text());
            holder.setSelected(R.id.tv_call_duration_minute_video, false);
        }

        // created_at is scaled by 1000 in long arithmetic (because of 1000L), so 90 becomes 90000
        // ms and large values do not overflow int.
        holder.setTextIfNotNull(R.id.tv_time_video, BaseUtil.getTime(recordBean.getCreated_at() * 1000L, "MM-dd HH:mm:ss"));

        // The row shows the other party: the sender, unless the sender's id equals the current
        // user's (getUser2), then the receiver. Sender 7, receiver 9, current user 7 shows user 9.
        User user = recordBean.getSender();
        if (user.getId() == presenter.getUser2().getId()) {
            user = recordBean.getReceiver();
        }
        // When the avatar URL does not load, the default image is chosen from the user's sex.
        holder.loadImageUrl(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setTextIfNotNull(R.id.tv_nickname_video, user.getNickname());

    }

    public class ItemClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            int position = holder.getPosition();
            CallRecord recordBean = presenter.getCallRecords().get(position);
            // The popup is built on every click but only shown in the charged branch of a row tap;
            // the confirm button's client_url "confirm" is the event string the callback in
            // showTipPopup matches.
            final TipPopup tipPopup = new TipPopup();
            List<Button> buttons = new ArrayList<>();
            Button confirm = new Button();
            confirm.setContent("确认");
            confirm.setStyle("background");
            confirm.setClient_url("confirm");
            Button cancel = new Button();
            cancel.setContent("取消");
            cancel.setStyle("close");
            buttons.add(confirm);
            buttons.add(cancel);
            tipPopup.setButtons(buttons);
            tipPopup.setTitle("收费提醒");
            tipPopup.setShow_close(false);
            // Both avatar ids behave alike: log an analytics event, then request the counterpart's
            // info. If the current user is neither sender nor receiver, the tap does nothing.
            if (v.getId() == R.id.iv_avatar) {
                if (presenter.getUser2().getId() == recordBean.getSender().getId()) {
                    Analytics.getInstance().onEvent("open", "dialog");
                    presenter.getDataStore().requestUserInfo(recordBean.getReceiver().getId());
                } else if (presenter.getUser2().getId() == recordBean.getReceiver().getId()) {
                    Analytics.getInstance().onEvent("open", "dialog");
                    presenter.getDataStore().requestUserInfo(recordBean.getSender().getId());
                }
            } else if (v.getId() == R.id.iv_avatar_video) {
                if (presenter.getUser2().getId() == recordBean.getSender().getId()) {
                    Analytics.getInstance().onEvent("open", "dialog");
                    presenter.getDataStore().requestUserInfo(recordBean.getReceiver().getId());
                } else if (presenter.getUser2().getId() == recordBean.getReceiver().getId()) {
                    Analytics.getInstance().onEvent("open", "dialog");
                    presenter.getDataStore().requestUserInfo(recordBean.getSender().getId());
                }
            } else {
                // A row tap dials the counterpart. A popup appears if the counterpart has
                // confirmation on with a nonzero price for either audio or video, whatever this
                // record's type; the price text shown is chosen by the record's type.
                if (presenter.getUser2().getId() == recordBean.getSender().getId()) {
                    //判断对方是否是开启了私聊或者聊天付费开关
                    if (recordBean.getReceiver() == null) return;
                    if ((recordBean.getReceiver().getVideo_confirm() && recordBean.getReceiver().getVideo_price() != 0) || (recordBean.getReceiver().getAudio_confirm() && recordBean.getReceiver().getAudio_price() != 0)) {
                        tipPopup.setContent("对方设置收费" + (TextUtils.equals(recordBean.getType(), CallRecordPresenter.TYPE_AUDIO) ? recordBean.getReceiver().getAudio_price_text() : recordBean.getReceiver().getVideo_price_text()));
                        tipPopup.setType(recordBean.getType());
                        showTipPopup(tipPopup, recordBean.getReceiver());
                    } else {
                        // Flag "0" marks a direct dial; the popup's confirm path dials with "1".
                        dialAfterPermission(recordBean.getType(), recordBean.getReceiver(), "0");
                        RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                    }
                } else if (presenter.getUser2().getId() == recordBean.getReceiver().getId()) {
                    if (recordBean.getReceiver() == null) return;
                    if ((recordBean.getSender().getAudio_confirm() && recordBean.getSender().getAudio_price() != 0) || (recordBean.getSender().getVideo_confirm() && recordBean.getSender().getVideo_price() != 0)) {
                        tipPopup.setContent("对方设置收费" + (TextUtils.equals(recordBean.getType(), CallRecordPresenter.TYPE_AUDIO) ? recordBean.getSender().getAudio_price_text() : recordBean.getSender().getVideo_price_text()));
                        tipPopup.setType(recordBean.getType());
                        showTipPopup(tipPopup, recordBean.getSender());
                    } else {
                        dialAfterPermission(recordBean.getType(), recordBean.getSender(), "0");
                        RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                    }
                }

            }

        }
    }


    /**
     * Dialing happens only when the event equals "confirm"; any other event, such as the cancel
     * button, dials nothing. The popup's type was copied from the record, so the call keeps the
     * record's type.
     */
    public void showTipPopup(TipPopup popup, final User receive) {
        TipPopupDialog chargeDialog = new TipPopupDialog(context, popup);
        chargeDialog.setCallback(new ConfirmCallback() {
            @Override
            public boolean onConfirm(Object event) {
                if (TextUtils.equals((String) event, "confirm")) {
                    // The literal "audio" matches the value of CallRecordPresenter.TYPE_AUDIO; any
                    // other type dials video.
                    if (TextUtils.equals(popup.getType(), "audio")) {
                        dialAfterPermission("audio", receive, "1");
                    } else {
                        dialAfterPermission("video", receive, "1");
                    }

                }
                return true;
            }

            @Override
            public void onDismiss(Object result) {

            }
        });
        chargeDialog.show();
    }


    @Override
    public int getItemCount() {
        return presenter.getCallRecords().size();
    }

    /**
     * Mirrors bindVideoItem over the audio layout's view ids: same status rules, time format and
     * choice of counterpart.
     */
    public final void bindAudioItem(ItemViewHolder holder, CallRecord recordBean) {
        if (recordBean.getStatus() == 3) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute, recordBean.getStatus_text());
            holder.setSelected(R.id.tv_call_duration_minute, true);
        } else if (recordBean.getStatus() == 4) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute, recordBean.getStatus_text());
            holder.setSelected(R.id.tv_call_duration_minute, false);
        } else if (recordBean.getStatus() == 2) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute, recordBean.getDescription());
            holder.setSelected(R.id.tv_call_duration_minute, false);
        } else if (recordBean.getStatus() == 5) {
            holder.setTextIfNotNull(R.id.tv_call_duration_minute, recordBean.getStatus_text());
            holder.setSelected(R.id.tv_call_duration_minute, false);
        }

        holder.setTextIfNotNull(R.id.tv_time, BaseUtil.getTime(recordBean.getCreated_at() * 1000L, "MM-dd HH:mm:ss"));

        User user = recordBean.getSender();
        if (user.getId() == presenter.getUser2().getId()) {
            user = recordBean.getReceiver();
        }
        holder.loadImageUrl(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
    }

    /**
     * presenter.dial runs only in the grant callback; both denial callbacks are empty, so a denied
     * request drops the call without feedback.
     */
    public final void dialAfterPermission(final String type, final User user, final String flag) {
        PermissionManager.getInstance().request(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.dial(type, user, flag);
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedPermissions) {
            }
        });

    }


    // The layout id is used directly as the view type.
    @Override
    public int getItemViewType(int position) {
        CallRecord recordBean = presenter.getCallRecords().get(position);
        if (TextUtils.equals(recordBean.getType(), CallRecordPresenter.TYPE_AUDIO)) {
            return R.layout.item_call_record;
        } else if (TextUtils.equals(recordBean.getType(), CallRecordPresenter.TYPE_VIDEO)) {
            return R.layout.item_call_record_video;
        } else
            return R.layout.item_call_record;
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    @Override
    public int resolveLayoutId(int layoutId) {
        return layoutId;
    }
}
