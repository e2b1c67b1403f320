/*
 * Runs a five-step profile completion flow. bindData builds one fragment per entry of the
 * presenter's reward result, puts them in a pager with swiping off, and opens the first unfinished
 * step. The presenter's current index is the shared state that drives both the pager and the
 * horizontal step list. submitInfo marks a step finished, skips steps already finished and closes
 * after the last one; the up view steps back. onActivityResult routes picker and editor results to
 * the matching section by request code. Leaving through finish or the back key shows an
 * under-review toast once the index has passed the last step.
 */
package com.cyretor.perfect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RewardP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Perfect;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.cyretor.editinfo.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import perfect.EditInfoCallback;
import perfect.PerfectAdapter;
import perfect.PerfectPresenter;
import perfect.PerfectView;

import adapter2.FragmentAdapter;

import app.api.ApiFactory;
import app.editinfo.EditInfoFragment;
import fifthsection.FifthSection;
import app.perfect.avatar.AvatarPerfectFragment;
import app.presenter2.BaseRequestPresenter;
import app.perfect.audiotag.AudioTagPerfectFragment;
import thirdsection.ThirdSection;

/**
 * 完善资料信息
 */
public class PerfectWidget extends BaseWidget implements PerfectView, EditInfoCallback {
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_close) {
                finish();
            } else if (v.getId() == R.id.view_up) {
                goPrevious();
            }
        }
    };
    public PerfectAdapter adapter;
    public PerfectPresenter presenter;
    public RecyclerView recyclerView;
    public NotScrollViewPager viewPager;
    /**
     * The section fragments are created only in bindData, so they are null until data has been
     * bound, and onActivityResult depends on them.
     */
    public AvatarPerfectFragment firstSection;
    public AudioTagPerfectFragment secondSection;
    public ThirdSection thirdSection;
    public EditInfoFragment fourthSection;
    public FifthSection fifthSection;
    public FragmentAdapter pagerAdapter;

    public PerfectWidget(Context context) {
        super(context);
    }

    public PerfectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_close, clickListener);
        setViewOnClick(R.id.view_up, clickListener);

    }

    @Override
    public void close() {
        finish();
    }


    @Override
    public void getOptionSuccess() {
    }

    @Override
    public void getOptionFailed() {
    }

    public void goPrevious() {
        // At index 0 nothing happens. Otherwise the index drops by one and the pager follows, for
        // example from 2 to 1.
        if (presenter.getCurrentIndex() <= 0) {
            return;
        }
        presenter.setCurrentIndex(presenter.getCurrentIndex() - 1);
        viewPager.setCurrentItem(presenter.getCurrentIndex());
    }

    @Override
    public void finish() {
        // The toast check runs before super.finish, while the presenter still holds the final
        // index.
        notifyUnderReview();
        super.finish();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        presenter = null == presenter ? new PerfectPresenter(this) : presenter;
        return presenter;
    }

    @Override
    public void submitInfo() {
        // 完成，刷新数据
        presenter.getSections().get(presenter.getCurrentIndex()).setFinished(true);
        // The current step is marked finished before the index moves, so the strip is updated with
        // the new state.
        adapter.updateItem(-1);
        // 跳转到下一个点

        presenter.setCurrentIndex(presenter.getCurrentIndex() + 1);
        // 判断结束
        if (presenter.getCurrentIndex() == presenter.getSections().size()) {
            // After the last step the index equals the section count (for example 5 of 5). close
            // calls finish, which then sees that index and shows the under-review toast.
            close();
            return;
        }
        if (presenter.getSections().get(presenter.getCurrentIndex()).isFinished()) {
            // Already finished steps are skipped by recursion. For example, submitting step 1
            // while step 2 is done marks step 2 again and moves on to step 3. Depth is bounded by
            // the section count, because reaching the count closes.
            submitInfo();
            return;
        }
        viewPager.setCurrentItem(presenter.getCurrentIndex());
        adapter.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 15 and 909 are handled identically: each selected photo goes to the first section,
        // using the cropped path when one exists.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                String path = media.getPath();
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    path = media.getCutPath();
                }
                MLog.i("ansen", "图片路径:" + path);
                firstSection.addPhoto(path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 909) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                String path = media.getPath();
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    path = media.getCutPath();
                }
                MLog.i("ansen", "图片路径:" + path);
                firstSection.addPhoto(path);
            }

        } else if (requestCode == 188) {
            // Each selected item becomes a selected album entry, with the compressed path as its
            // preview and the original path as its file.
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                Album album = new Album();
                album.setPreview_url(media.getCompressPath());
                album.setFile_url(media.getPath());
                album.setSelected(true);
                thirdSection.addAlbum(album);
            }
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 16 || requestCode == 17
                || requestCode == 19)) {
            // Codes 16, 17 and 19 all return text under the "str" extra, which the fourth section
            // applies.
            String nickName = data.getStringExtra("str");
            fourthSection.applyInputText(nickName);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 27) {
            // The current user is reloaded. Only a non-null result triggers the fourth section's
            // refresh, 50 ms later.
            ApiFactory.getUserApi().loadCurrentUser(new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User data) {
                    if (data != null) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fourthSection.refreshCurrentItem();
                            }
                        }, 50);

                    }
                }
            });
        }

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The list adapter is built from the presenter, and the pager adapter is created empty
        // here; both are needed by bindData, which refreshes one and fills the other.
        recyclerView.setAdapter(adapter = new PerfectAdapter(presenter));
        pagerAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager());
        // Passing false turns swiping off, so steps change only through setCurrentItem.
        viewPager.setNoScroll(false);
        presenter.loadData();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_perfect);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewPager = (NotScrollViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyUnderReview();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void notifyUnderReview() {
        // The index reaches the section count only when submitInfo has moved past the last step.
        if (presenter.getCurrentIndex() == presenter.getSections().size()) {
            presenter.getView().showToast("上传成功！正在审核中");
        }
    }

    @Override
    public void bindData() {
        RewardP rewardP = presenter.getReward();
        setText(R.id.tv_title, rewardP.getTitle());
        setText(R.id.tv_subtitle, rewardP.getSub_title());
        adapter.refresh();
        List<Perfect> result = rewardP.getResult();
        // Entries 0 to 4 are read directly, so the result needs at least five entries. Each
        // fragment receives this widget as its callback.
        firstSection = new AvatarPerfectFragment(result.get(0), this);
        secondSection = new AudioTagPerfectFragment(result.get(1), this);
        thirdSection = new ThirdSection(result.get(2), this);
        fourthSection = new EditInfoFragment(result.get(3), this);
        fifthSection = new FifthSection(result.get(4), this);
        // The first unfinished entry becomes the current index; for example, flags finished,
        // finished, unfinished start at 2. If every entry is finished, the index is not set here,
        // and a value of -1 finishes the widget.
        for (int i = 0; i < result.size(); i++) {
            if (!result.get(i).isFinished()) {
                presenter.setCurrentIndex(i);
                break;
            }
        }
        if (presenter.getCurrentIndex() == -1) {
            finish();
        }
        // Fragments are added in section order so that pager positions match the presenter's
        // indices.
        pagerAdapter.addFragment(firstSection);
        pagerAdapter.addFragment(secondSection);
        pagerAdapter.addFragment(thirdSection);
        pagerAdapter.addFragment(fourthSection);
        pagerAdapter.addFragment(fifthSection);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(presenter.getCurrentIndex());

    }
}
