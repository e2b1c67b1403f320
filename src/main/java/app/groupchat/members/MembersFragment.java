/*
 * Shows one group's members filtered by sex in a pull-to-refresh list and, in gift mode, returns
 * the tapped member to the calling activity. newInstance packs group id, sex and source into the
 * arguments; onCreateContent builds the RecyclerView, then onAfterCreate creates the adapter,
 * passes group and sex to the presenter and starts the first request. MembersPresenter does the
 * paging and calls back setEmptyVisible and requestDataFinish, which update the empty label, the
 * adapter and the refresh layout.
 */
package app.groupchat.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.cyretor.groupchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.presenter2.BaseRequestPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MembersFragment extends BaseFragment implements MembersView {
    public RecyclerView recyclerView;
    public MembersPresenter presenter;
    public MembersAdapter adapter;

    public static MembersFragment newInstance(UserForm form, String sex) {
        Bundle args = new Bundle();
        // Integer.parseInt throws NumberFormatException unless the form's group chat id is a
        // decimal integer, so callers must pass a numeric id.
        args.putInt("group_id", Integer.parseInt(form.getGroupChatId()));
        args.putString("sex", sex);
        args.putString("from", form.getFrom());
        MembersFragment fragment = new MembersFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Creates the presenter if needed and requests page one again; onFirstLoad and every change to
     * visible call it, so the list reloads each time the fragment is shown.
     */
    public final void loadData() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.refresh();
    }

    @Override
    public void setEmptyVisible(boolean b) {
        setVisibility(R.id.tv_empty, b);
        adapter.notifyDataSetChanged();
    }


    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MembersPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        Bundle arguments = getArguments();
        int groupId = arguments.getInt("group_id");
        String sex = arguments.getString("sex");
        String from = arguments.getString("from");
        // The adapter reads users straight from the presenter, so the presenter must already exist
        // here; this method does not create it.
        adapter = new MembersAdapter(presenter, from);
        recyclerView.setAdapter(adapter);
        presenter.setGroupAndSex(groupId, sex);
        presenter.refresh();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_members_category);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        setShowAd(false);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            loadData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void finishWithUser(User user) {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        // Returns the chosen user as the "user" extra with RESULT_OK and closes the host activity.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The overload is told whether the last stored response was the final page, read from the
        // presenter's UserListP.
        requestDataFinish(presenter.getUserListResponse().isLastPaged());
    }

    public void setGiftMode(boolean b) {
        adapter.setSendGiftVisible(b);
        setEmptyVisible(false);
    }
}
