/*
 * Plays one video full screen from the VideoForm passed as the page parameter, looping it over a
 * thumbnail shown in the TikTokView component. onCreateContent checks the parameter, builds the
 * IjkVideoView with its controller and starts playback. onAfterCreate then loads the thumbnail
 * through a PageParam made in getPresenter. The player is paused on onPause and pauseVideo and
 * released on onDestroy, and each of these guards against the early exit that leaves it null.
 */
package com.module.fullscreenplay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.model.form.VideoForm;
import com.app.player.MyVideoController;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.presenter.PageParam;
import com.app.util.StatusBarHelper;
import com.module.dynamiclist.R;

public class FullScreenPlayWidget extends BaseWidget implements
		FullScreenPlayView {
	private FullScreenPlayPresenter presenter;
	private IjkVideoView videoView;
	/**
	 * Made in getPresenter and used only to load the thumbnail image.
	 */
	private PageParam playerPresenter;
	private VideoForm videoForm;
	private ImageView thumbView;

	public FullScreenPlayWidget(Context context) {
		super(context);

	}

	public FullScreenPlayWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenPlayWidget(Context context, AttributeSet attrs,
								int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onCreateContent() {
		videoForm = (VideoForm) getParam();
		// A missing form or empty URL closes the activity and leaves videoView and thumbView null,
		// which the later null checks cover.
		if (videoForm == null || TextUtils.isEmpty(videoForm.url)) {
			getActivity().finish();
			return;
		}
		StatusBarHelper.setStatusBarColor(getActivity(),
				android.R.color.transparent);
		videoView = new IjkVideoView(getContext());
		Uri uri = Uri.parse(videoForm.url);
		// Caching is on only for a URL with a non-empty scheme other than file, such as an http
		// address; a bare path or a file URI plays uncached.
		if (!TextUtils.isEmpty(uri.getScheme())
				&& !TextUtils.equals(uri.getScheme(), "file")) {
			videoView.setCanCache(true);
		} else {
			videoView.setCanCache(false);
		}
		// Inflated with this widget as parent, so the layout is attached directly to it.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_full_screen_play, this);
		view.findViewById(R.id.iv_back).setOnClickListener(backClickListener);
		ViewGroup rootView = (ViewGroup) view
				.findViewById(R.id.player_container);
		videoView.setRootView(rootView);
		videoView.setUrl(videoForm.url);

		MyVideoController controller = new MyVideoController(getContext());
		TikTokView tikTokView = (TikTokView) view
				.findViewById(R.id.tiktok_view);
		thumbView = tikTokView.getThumbView();
		controller.addControlComponent(tikTokView, true);
		videoView.setVideoController(controller);
		videoView.setLooping(true);
		videoView.setScreenScaleType(0);
		videoView.start();
	}

	@Override
	protected void onAfterCreate() {
		super.onAfterCreate();
		// Null after the early exit in onCreateContent, when there is no video to show.
		if (thumbView == null)
			return;
		playerPresenter.displayImage(videoForm.thumbUrl, thumbView);
	}

	@Override
	protected void addViewAction() {

	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_back) {
				getActivity().finish();
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null)
			videoView.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (videoView != null)
			videoView.release();
	}

	@Override
	public void pauseVideo() {
		if (videoView != null)
			videoView.pause();
	}

	@Override
	public BasePresenter getPresenter() {
		if (playerPresenter == null) {
			playerPresenter = new PageParam(-1);
		}
		if (presenter == null) {
			presenter = new FullScreenPlayPresenter(this);
		}
		return presenter;
	}

}
