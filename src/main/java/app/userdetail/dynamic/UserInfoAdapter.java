/*
 * Shows the profile user's info entries as list rows, each with a title and a content text. The
 * entries are read from UserDetailPresenter on every count and bind, so the rows follow whichever
 * user the presenter currently holds.
 */
package app.userdetail.dynamic;

import com.app.model.protocol.bean.UserInfoList;
import com.app.util.MLog;
import com.cyretor.userdetail.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import java.util.List;

import app.presenter2.ImagePresenter;


/**
 * 用户资料条目列表的适配器
 */
 public class UserInfoAdapter extends
        BaseViewHolderAdapter<ItemViewHolder> {

    public UserDetailPresenter presenter;

    public UserInfoAdapter(UserDetailPresenter presenter) {
        this.presenter = presenter;
        new ImagePresenter();
    }


    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);

    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {

        // Fetched fresh on each bind so it matches the size getItemCount reported; a null list
        // leaves the row unbound.
        List<UserInfoList> infoLists = presenter.getInfoListOf();
        if (infoLists == null) return;
        UserInfoList infoList = infoLists.get(position);

        holder.setTextIfNotNull(R.id.tv_title, infoList.getTitle());
        holder.setTextIfNotNull(R.id.tv_content,infoList.getContent());

        MLog.i("userinfo",infoList.toString());

    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_userinfolist;
    }

    @Override
    public int getItemCount() {
        // When no user is loaded or the user has no info entries, the list has zero rows.
        if (presenter.getInfoListOf() == null) {
            return 0;
        } else {
            return presenter.getInfoListOf().size();
        }
    }

}
