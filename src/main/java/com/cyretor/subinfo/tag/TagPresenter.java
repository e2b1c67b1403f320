package com.cyretor.subinfo.tag;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.util.MLog;
import com.app.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 标签选择: 可选项取自资料选项 (与编辑项同名的列表), 已选项取自编辑项的标签
 */
public class TagPresenter extends BasePresenter {
    public static final int MAX_COUNT = 5;

    public TagView view;
    public EditInfoB editInfo;
    public UserOptionP userOption;
    public List<String> tags = new ArrayList<>();
    public List<String> selectedTags = new ArrayList<>();

    public TagPresenter(TagView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setEditInfo(EditInfoB editInfo) {
        this.editInfo = editInfo;
        selectedTags.clear();
        if (editInfo.getTagData() != null && editInfo.getTagData().getList() != null) {
            selectedTags.addAll(editInfo.getTagData().getList());
        }
    }

    @SuppressWarnings("unchecked")
    public void setUserOption(UserOptionP userOption) {
        this.userOption = userOption;
        tags.clear();
        if (editInfo == null || editInfo.getKey() == null || editInfo.getKey().isEmpty()) return;
        String key = editInfo.getKey();
        try {
            Method method = userOption.getClass().getMethod("get" + StringUtil.capitalize(key));
            List<String> list = (List<String>) method.invoke(userOption);
            if (list != null) tags.addAll(list);
        } catch (Exception e) {
            MLog.e("TagPresenter", "no options for " + key);
        }
    }

    public EditInfoB getTagOption() {
        return editInfo;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTag(int position) {
        return position >= 0 && position < tags.size() ? tags.get(position) : null;
    }

    public boolean isSelected(int position) {
        return selectedTags.contains(getTag(position));
    }

    public void toggleTag(int position) {
        String tag = getTag(position);
        if (tag == null) return;
        if (!selectedTags.remove(tag)) {
            if (selectedTags.size() >= MAX_COUNT) {
                view.showToast("选中标签不能超过" + MAX_COUNT + "个");
                return;
            }
            selectedTags.add(tag);
        }
        view.notifyItemChanged(position);
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }
}
