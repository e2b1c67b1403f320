package com.cyretor.subinfo.tag;

import android.view.View;

import com.app.listener.ViewClickListener;
import com.cyretor.editinfo.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

public class TagAdapter extends BaseViewHolderAdapter {
    public TagPresenter presenter;

    public TagAdapter(TagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {
        holder.setTextIfNotNull(R.id.tv_tag, presenter.getTag(position));
        holder.setSelected(R.id.tv_tag, presenter.isSelected(position));
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.toggleTag(position);
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_edit_tag;
    }

    @Override
    public int getItemCount() {
        return presenter.getTags().size();
    }
}
