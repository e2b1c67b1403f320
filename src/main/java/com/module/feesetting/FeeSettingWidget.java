/*
 * Lets the user choose an audio price from a list of options and confirm it in a dialog. A click
 * on the price row asks the presenter for options, but the click is ignored during a call.
 * showPricePicker, the view callback for those options, opens a wheel picker preset to the current
 * price. Picking an item opens a confirmation dialog whose confirm sends the chosen price to the
 * presenter, and refreshAudioPriceText shows the result. The exceedMaxPrice flag is set while the
 * dialog is built and blocks that confirm when the user's level is below the price's level.
 */
package com.module.feesetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.dialog.NormalDialog;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.module.mysetting.R;

import java.util.ArrayList;
import java.util.List;

public class FeeSettingWidget extends BaseWidget implements FeeSettingView {

	private FeeSettingPresenter presenter;
	/**
	 * Set while the confirmation dialog is built and read when it is confirmed; reset at the start
	 * of each confirmation so an earlier over-limit pick does not block a later one.
	 */
	private boolean exceedMaxPrice = false;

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
	protected void onCreateContent() {
		loadLayout(R.layout.widget_fee_setting);
	}

	@Override
	protected void onAfterCreate() {
		super.onAfterCreate();
		// Reads presenter, so getPresenter must already have created it.
		setText(R.id.tv_audio_price, presenter.getUser().getAudio_price_text());
	}

	@Override
	protected void addViewAction() {
		setViewOnClick(R.id.rl_audio_price, audioPriceClickListener);
	}

	/**
	 * 按键监听器
	 */
	private ViewClickListener audioPriceClickListener = new ViewClickListener() {
		@Override
		public void onViewClick(View view) {
			if (CallStateManager.getInstance().isCalling()) {
				return;
			}
			if (view.getId() == R.id.rl_audio_price) {
				presenter.getPriceOptions("audio_price");
			}
		}
	};

	@Override
	public void showPricePicker(String where, final UserOptionP option) {
		if (option == null)
			return;
		// Only the audio price list is used, whatever the where key is.
		final List<UserOptionP.Price> prices = option.getAudio_prices();
		if (prices == null) return;

		List<String> items = new ArrayList<>();
		int index = 0;
		String selected = "";
		if ("audio_price".equals(where)) {
			selected = presenter.getUser().getAudio_price_text();
		}
		for (int i = 0; i < prices.size(); i++) {
			String text = prices.get(i).getPrice_text();
			items.add(text);
			// Substring match against the current price text: the last matching item wins, and
			// index stays 0 when none match. With items "10" and "100" and current text "100",
			// both match and index ends at 1.
			if (selected != null && selected.contains(text))
				index = i;
		}

		final String finalWhere = where;
		SinglePicker<String> picker = new SinglePicker<>(mActivity, items);
		picker.setSelectedIndex(index);
		picker.setLineSpaceMultiplier(3.0F);
		picker.setDividerColor(0xffaeaeae);
		picker.setCancelTextColor(0xff999999);
		picker.setCancelVisible(false);
		picker.setSubmitTextColor(0xff0071fb);
		picker.setTextColor(0xff333333);
		picker.setTopLineVisible(true);
		picker.setTopLineColor(0xff999999);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
			@Override
			public void onItemPicked(int index, Object item) {
				confirmPick(index, (String) item);
			}

			// The picked text is ignored; the index alone selects the price from the option list.
			public void confirmPick(int index, String price) {
				confirmPriceSelection(finalWhere, option, index);
			}
		});
		picker.show();
	}

	private void confirmPriceSelection(final String where, final UserOptionP option, final int index) {
		exceedMaxPrice = false;
		String title = "";
		String content = "";
		if (TextUtils.equals("audio_price", where)) {
			UserOptionP.Price price = option.getAudio_prices().get(index);
			// A price of 0 gets the free-setting title plus a note on income; other prices get a
			// title with the per-minute amount and empty content.
			if (price.getPrice() == 0) {
				title = "语音价格确定设置免费？";
				content = "设置免费后对方主动语音没收益";
			} else {
				title = "语音价格确定设置" + price.getPrice() + "钻石/分钟吗？";
			}

			// 是否超出最高价限制
			if (presenter.getUser().getSex() == 1) {
				if (presenter.getUser().getFortune_level_info().getLevel() < price.getLevel()) {
					title = option.getExceed_max_price_tip();
					exceedMaxPrice = true;
				}
			} else {
				if (presenter.getUser().getCharm_level_info().getLevel() < price.getLevel()) {
					title = option.getExceed_max_price_tip();
					exceedMaxPrice = true;
				}
			}
		}

		NormalDialog normalDialog = new NormalDialog(mActivity, title, content, "", new NormalDialog.Callback() {
			@Override
			public void onCancel(String s) {

			}

			@Override
			public void onConfirm(String s, String s1) {
				// The dialog still shows when over the limit, but confirming then sends nothing.
				if (exceedMaxPrice)
					return;
				presenter.updatePrice(where, option.getAudio_prices().get(index));
			}
		});
		normalDialog.setCancelText("再想想");
		normalDialog.show();
	}

	/**
	 * 更新多媒体设置信息
	 */
	@Override
	public void refreshAudioPriceText(String where, User user) {
		if ("audio_price".equals(where)) {
			setText(R.id.tv_audio_price, user.getAudio_price_text());
		}
	}

	@Override
	public BasePresenter getPresenter() {
		// Created once on the first call and reused afterwards.
		if (presenter == null) {
			presenter = new FeeSettingPresenter(this);
		}
		return presenter;
	}
}
