/*
 * Shows a group-chat invitation dialog whose text and five avatar images come from an InterAction,
 * each image slot having its own placeholder. Both the close area and the open-group button
 * dismiss the dialog; the open-group button first asks the presenter's data store to open the
 * group list.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.base.R;
import com.app.model.protocol.bean.InterAction;

import com.app.listener.ViewClickListener;
import iview.GroupChatView;
import app.presenter2.ContentPresenter;
import app.presenter2.ImagePresenter;

public class GroupChatDialog extends BaseDialog implements GroupChatView {

    public ContentPresenter presenter;

    public ImagePresenter imageLoader;

    public ImageView leftOneView;
    public ImageView rightOneView;
    public ImageView leftTwoView;
    public ImageView rightTwoView;
    public ImageView centerView;
    public TextView contentText;
    public AnsenTextView openGroupButton;
    public RelativeLayout closeView;

    public GroupChatDialog(Context context, InterAction action) {
        this(context, R.style.base_dialog, action);
    }

    /**
     * action is read without a null check, so callers must pass a non-null one.
     */
    public GroupChatDialog(Context context, int themeResId, InterAction action) {
        super(context, themeResId);
        setContentView(R.layout.dialog_group_chat);
        // Created before the avatar loads below, with -1 as in the other dialogs.
        imageLoader = new ImagePresenter(-1);
        leftOneView = this.findViewById(R.id.iv_left_one);
        rightOneView = this.findViewById(R.id.iv_right_one);
        leftTwoView = this.findViewById(R.id.iv_left_two);
        rightTwoView = this.findViewById(R.id.iv_right_two);
        centerView = this.findViewById(R.id.iv_center);
        contentText = this.findViewById(R.id.tv_content);
        openGroupButton = this.findViewById(R.id.tv_open_group);
        closeView = this.findViewById(R.id.iv_close);
        openGroupButton.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        contentText.setText(action.getContent());
        // Needs at least five avatars. Indexes 0 and 1 go to the left slots, 2 and 3 to the right
        // slots and 4 to the centre; with fewer than five, the layout's own images stay in place.
        if (action.getAvatars() != null && action.getAvatars().size() >= 5){
            imageLoader.loadImageWithPlaceholder(action.getAvatars().get(0), leftOneView, R.mipmap.icon_group_left_one);
            imageLoader.loadImageWithPlaceholder(action.getAvatars().get(1), leftTwoView, R.mipmap.icon_group_left_two);
            imageLoader.loadImageWithPlaceholder(action.getAvatars().get(2), rightOneView, R.mipmap.icon_group_right_one);
            imageLoader.loadImageWithPlaceholder(action.getAvatars().get(3), rightTwoView, R.mipmap.icon_group_right_two);
            imageLoader.loadImageWithPlaceholder(action.getAvatars().get(4), centerView, R.mipmap.icon_group_center);
        }

    }

    /**
     * Every click on a registered view dismisses. Only tv_open_group opens the group list, and
     * that happens before the dismiss.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_open_group) {
                getPresenter().getDataStore().openGroupList();
            }
            GroupChatDialog.this.dismiss();
        }
    };

    /**
     * Lazily built; the BaseDialog constructor triggers the first call.
     */
    @Override
    public ContentPresenter getPresenter() {
        if (presenter == null){
            presenter = new ContentPresenter(this);
        }
        return presenter;
    }
}
