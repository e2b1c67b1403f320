/*
 * Page that lists guardians of the "guard_me" kind in a vertical RecyclerView, with the data
 * loaded and held by a GuardianPresenter. The first load asks the presenter for that list, and
 * refresh redraws the page from the presenter's users.
 */
package ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import guardian.GuardianPresenter;
import guardian.GuardianView;

import com.app.activity.BaseFragment;
import com.app.views.WLinearLayoutManager;
import com.cyretor.guardian.R;

import app.presenter2.BaseRequestPresenter;
import guardian.GuardianAdapter;

public class GuardianMeFragment extends BaseFragment implements GuardianView {

    public GuardianPresenter presenter;
    public GuardianAdapter adapter;
    public RecyclerView recyclerView;

    /** 获取到当前页面的Presenter, 需要什么Presenter就由子类实现什么 */
    @Override
    public BaseRequestPresenter getPresenter() {
        // Created on the first request and reused after that, so the page keeps a single
        // presenter.
        if (null == presenter) {
            presenter = new GuardianPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_guardian_me);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter gets the presenter field, so its rows come from the same presenter that
        // loads the list.
        adapter = new GuardianAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.loadGuardList("guard_me");
    }

    @Override
    public void refresh() {
        // Shows the empty view when the presenter has no users and hides it otherwise, then
        // redraws every row.
        setVisibility(R.id.ll_empty, presenter.getUsers().size() == 0 ? View.VISIBLE : View.GONE);
        setSelected(R.id.tv_content, true);
        adapter.notifyDataSetChanged();
    }

}
