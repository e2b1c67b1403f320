/*
 * Shows a list of selectable tags and returns the chosen ones to the hosting activity as one
 * comma-separated string. onAfterCreate takes the edit info and user option stored as temp data on
 * the user model, passes both to the presenter and builds the adapter from it; if either is
 * missing the screen closes. The presenter holds the selection and the maximum count, and confirm,
 * which the back key also triggers, checks that limit before setting the result.
 */
package com.cyretor.subinfo.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import app.presenter2.BaseRequestPresenter;
import com.cyretor.editinfo.R;

public class TagWidget extends BaseWidget implements TagView {
    private RecyclerView recyclerView;
    private TagAdapter adapter;
    private TagPresenter presenter;

    public TagWidget(Context context) {
        super(context);
    }

    public TagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_tag);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void addViewAction() {

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Relies on getPresenter having already created the presenter; both temp items must be
        // present or the list cannot be filled.
        EditInfoB editInfo = (EditInfoB) presenter.getUserModel().getTempData("edit_info_tmp", true);
        UserOptionP userOptionP = (UserOptionP) presenter.getUserModel().getTempData("edituser_option_tmp", true);
        if (editInfo != null && userOptionP != null) {
            presenter.setEditInfo(editInfo);
            presenter.setUserOption(userOptionP);
            adapter = new TagAdapter(presenter);
            recyclerView.setAdapter(adapter);
        } else {
            finish();
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void notifyItemChanged(int position) {
        // adapter stays null until onAfterCreate has found both temp items, so change
        // notifications that arrive earlier are dropped.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void confirm() {
        // Over the limit, the toast says the selection may not exceed the maximum and no result is
        // set.
        if (presenter.getSelectedTags().size() > presenter.getMaxCount()) {
            showToast("选中标签不能超过" + presenter.getMaxCount() + "个");
        } else {
            if (!presenter.getSelectedTags().isEmpty()) {
                String tag = "";
                for (String s : presenter.getSelectedTags()) {
                    tag = tag + s + ",";
                }
                // Drops the trailing comma the loop adds, e.g. tags a and b build "a,b," and
                // become "a,b"; the empty check above keeps substring away from an empty string.
                tag = tag.substring(0, tag.length() - 1);
                mActivity.setResult(tag);
            } else {
                mActivity.setResult("");
            }

        }
    }

    public String getTagTitle() {
        if (presenter.getTagOption() == null)
            return "";
        return presenter.getTagOption().getTag_title();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through confirm, so the selection is checked and
        // returned instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
