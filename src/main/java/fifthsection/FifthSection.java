package fifthsection;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.app.activity.BaseFragment;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Perfect;
import com.cyretor.editinfo.R;

import app.presenter2.BaseRequestPresenter;
import perfect.EditInfoCallback;
import perfect.PerfectPresenter;
import perfect.PerfectView;

// 完善资料最后一步: 显示任务说明, 点击完成结束
public class FifthSection extends BaseFragment implements PerfectView {
    public Perfect perfect;
    public EditInfoCallback callback;
    public PerfectPresenter presenter;

    public FifthSection(Perfect perfect, EditInfoCallback callback) {
        this.perfect = perfect;
        this.callback = callback;
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) presenter = new PerfectPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_finish_perfect);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setText(R.id.tv_title, Html.fromHtml(perfect.getTitle() == null ? "" : perfect.getTitle()));
        setText(R.id.tv_red_title, perfect.getRed_title());
        setText(R.id.tv_content, perfect.getDescription());
        setSelected(R.id.tv_next, true);
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.tv_next, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (callback != null) callback.goNext();
            }
        });
    }
}
