package guarding;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.GuardInfo;
import com.app.views.WLinearLayoutManager;
import com.cyretor.guardian.R;

import app.presenter2.BaseRequestPresenter;
import guardian.GuardianAdapter;
import guardian.GuardianPresenter;
import guardian.GuardianView;

// 我守护的人
public class GuardingFragment extends BaseFragment implements GuardianView {

    public GuardianPresenter presenter;
    public GuardianAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new GuardianPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_guardian_me);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new GuardianAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.loadGuardList(GuardInfo.MY_GUARD);
    }

    @Override
    public void refresh() {
        setVisibility(R.id.ll_empty, presenter.getUsers().size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
