/*
 * Profile editing screen that lists EditInfoB rows from the presenter and sends each tap, by row
 * type, to a picker, an editor page or the avatar dialog. Each chosen value is written into the
 * row's content and into the presenter's params map, which holds the pending edits. Results from
 * other screens arrive in onActivityResult and are applied to the presenter's current edit item,
 * then that item's row is redrawn. On back, the screen asks whether to save when there are pending
 * changes. Saving goes through presenter.requestProfile, and onSaveSuccess passes the result to
 * the hosting activity.
 */
package com.cyretor.editinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import app.dialog.ConfirmDialog;
import listener.DialogListener;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import app.presenter2.BaseRequestPresenter;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import album.HometownPicker;

import app.api.ApiFactory;
import app.editinfo.EditInfoAdapter;
import app.editinfo.EditInfoPresenter;
import app.editinfo.EditInfoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditInfoWidget extends BaseWidget implements EditInfoView {
    private RecyclerView recyclerView;
    private EditInfoAdapter adapter;
    /**
     * Created lazily in getPresenter; it holds the rows, the params map, the user options and the
     * current item and position used by onActivityResult.
     */
    protected EditInfoPresenter presenter;

    public EditInfoWidget(Context context) {
        super(context);
    }

    public EditInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_editinfo);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Rows are loaded before the adapter is created and attached, and user options are
        // requested afterwards. The pickers and editors read those user options.
        presenter.loadEditInfos();
        adapter = new EditInfoAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.requestUserOptions();

        // The scroll happens only when the "AutoScroolPosition" temp flag is non-null and true and
        // the page parameter maps to an index above 0. For example, a key at row 7 scrolls to row
        // 7, while an index of 0 or below leaves the list at the top.
        Boolean auto = (Boolean) presenter.getUserModel().getTempData("AutoScroolPosition", true);
        int scrollPosition = presenter.indexOfKey(getParamStr());
        if (auto != null && auto && scrollPosition > 0) {
            recyclerView.scrollToPosition(scrollPosition);
        }
    }

    public void saveInfo() {
        presenter.requestProfile();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new EditInfoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onSaveSuccess() {
        mActivity.setResult();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Taps on positions with no row are ignored.
        EditInfoB editInfoB = presenter.getEditInfo(position);
        if (editInfoB == null) {
            return;
        }

        // Type 3 rows are routed by field. Nickname and monologue open their editors with the
        // current text. Occupation first stores the user options as temp data under
        // "edituser_occupation_tmp". Hometown goes through the presenter request, and any other
        // field uses the single picker. Type 4 opens the tag page, 5 shows the avatar dialog and 2
        // opens the audio tag page. Type 6 only copies the row's current content into params, with
        // no UI. Any other type does nothing.
        if (editInfoB.getType() == 3) {
            if (editInfoB.isNickName()) {
                presenter.getDataStore().openNickName(editInfoB.getContent());
            } else if (editInfoB.isMonologue()) {
                presenter.getDataStore().openMonologue(editInfoB.getContent());
            } else if (editInfoB.isOccupation()) {
                presenter.getUserModel().putTempData("edituser_occupation_tmp", presenter.getUserOption());
                presenter.getDataStore().openOccupation();
            } else if (editInfoB.isHomeTown()) {
                onHometownClick(position, editInfoB);
            } else {
                showSinglePicker(position, editInfoB);
            }
        } else if (editInfoB.getType() == 4) {
            openEditPage(position, editInfoB);
        } else if (editInfoB.getType() == 5) {
            showAvatarTip();
        } else if (editInfoB.getType() == 2) {
            presenter.getDataStore().openAudioTag();
        } else if (editInfoB.getType() == 6) {
            presenter.getParams().put(editInfoB.getKey(), editInfoB.getContent());
        }

    }

    @Override
    public void showAddressPicker(final int position, final EditInfoB editInfoB) {
        // The picker is seeded with the hometown from the user options. onHometownClick makes sure
        // those options exist before this is requested.
        HometownPicker picker = new HometownPicker(getActivity(), presenter.getUserOption().getHometown());
        picker.setLineSpaceMultiplier(3.0f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xffff3358);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Province "A" with city "B" gives "A B". With a null province, the leading space
                // of " B" is removed by trim, giving "B". Both null gives an empty string. The
                // county is ignored, and only non-null parts are put into params.
                String str = "";
                if (province != null) {
                    str = province.getName();
                    presenter.getParams().put("province_name", province.getName());
                }
                if (city != null) {
                    str = str + " " + city.getName();
                    presenter.getParams().put("city_name", city.getName());
                }
                editInfoB.setContent(str.trim());

                adapter.notifyItemChanged(position);
            }
        });
        picker.show();
    }

    public void showSinglePicker(int position, EditInfoB editInfoB) {
        // Returns silently when the row cannot be selected or its key has no options, so no empty
        // picker is shown.
        if (!editInfoB.canSelect()) {
            return;
        }
        List<String> source = presenter.getOptionList(editInfoB.getKey());
        if (null == source || source.isEmpty()) {
            return;
        }
        SinglePicker picker = new SinglePicker(mActivity, source);

        //获取下标
        int index = findSelectedIndex(source, editInfoB);

        // findSelectedIndex gives -1 when the content or default is not in the list, and the
        // picker then starts at the first item.
        if (index != -1) {
            picker.setSelectedIndex(index);
        } else {
            picker.setSelectedIndex(0);
        }

        picker.setLineSpaceMultiplier(3.0f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xffff3358);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setDividerConfig(new WheelView.DividerConfig()
                .setThick(1f)
                .setColor(0xff999999)
                .setRatio(0)
        );

        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                // The cast holds because the picker was built from a List<String>.
                applyPicked(index, (String) item);
            }

            public void applyPicked(int index, String item) {
                editInfoB.setContent(item);
                adapter.notifyItemChanged(position);
                // The row content, the row's redraw and the pending params are all updated
                // together, so the list and a later save agree.
                presenter.getParams().put(editInfoB.getKey(), item);
            }
        });
        picker.show();
        // The button is styled after show(). Any exception while getting or styling it is only
        // logged, and the picker is still shown.
        try {
            picker.getSubmitButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体为粗体
        } catch (Exception e) {
            MLog.e("e", "" + e);
        }
    }

    /**
     * 故乡按钮点击
     */
    private void onHometownClick(final int position, final EditInfoB editInfoB) {
        // showAddressPicker reads getUserOption().getHometown(), so no request is made until the
        // user options have loaded.
        if (presenter.getUserOption() == null) {
            return;
        }
        presenter.requestHometownOptions(position, editInfoB);
    }

    /**
     * 打开编辑界面
     */
    public void openEditPage(int position, EditInfoB item) {
        // The row and the user options are passed to the tag page through temp data rather than
        // through the navigation call.
        presenter.getUserModel().putTempData("edit_info_tmp", item);
        presenter.getUserModel().putTempData("edituser_option_tmp", presenter.getUserOption());
        presenter.getDataStore().openTagPage();
    }

    /**
     * 获取下标索引
     */
    public int findSelectedIndex(List<String> source, EditInfoB editInfoB) {
        // Content is looked up first, then the default value, else 0. For example, with source [a,
        // b, c], content "b" gives 1, content "x" gives -1, and empty content with no default
        // gives 0.
        if (!TextUtils.isEmpty(editInfoB.getContent())) {
            return source.indexOf(editInfoB.getContent());
        } else {
            return !TextUtils.isEmpty(editInfoB.getDefaultValue()) ? source.indexOf(editInfoB.getDefaultValue()) : 0;
        }
    }

    /**
     * 接受返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch writes to the current edit item, so with none set the whole result is
        // dropped, including the final row refresh.
        if (presenter.getCurrentEditInfo() == null) {
            return;
        }
        // Request code 18 treats "str" as a comma-separated list. For example, "a,b" replaces the
        // tag data with [a, b], and an empty string gives an empty list. The trimmed raw string
        // goes into params only when the item has tag data.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("str");

            List<String> newList = new ArrayList<>();
            if (!TextUtils.isEmpty(result)) {
                newList.addAll(Arrays.asList(result.split(",")));
            }
            if (presenter.getCurrentEditInfo().getTagData() != null) {
                presenter.getCurrentEditInfo().getTagData().setList(newList);
                presenter.getParams().put(presenter.getCurrentEditInfo().getKey(), result.trim());
            }
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 16
                || requestCode == 17
                || requestCode == 19)) {
            // Request codes 16, 17 and 19 copy "str" as is into both the item content and params.
            String result = data.getStringExtra("str");
            presenter.getCurrentEditInfo().setContent(result);
            presenter.getParams().put(presenter.getCurrentEditInfo().getKey(), result);

        } else if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            // For each picked item the cut path is used when it is non-empty, otherwise the
            // original path. Because the loop overwrites the content, the last item wins.
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia s : list) {
                String value = s.getPath();
                if (!TextUtils.isEmpty(s.getCutPath()))
                    value = s.getCutPath();
                MLog.i("robin", "图片路径:" + value);
                presenter.getCurrentEditInfo().setContent(value);
                presenter.getParams().put(presenter.getCurrentEditInfo().getKey(), value);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 27) {
            // Request code 27 stores nothing here. It reloads the current user and, if one is
            // returned, redraws the current row 50 ms later.
            ApiFactory.getUserApi().loadCurrentUser(new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User data) {
                    if (data != null)
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(presenter.getPosition());
                            }
                        }, 50);
                }
            });

        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.REQUEST_CAMERA) {
            // A camera result applies the same cut-path-or-path choice as code 15.
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);

            for (LocalMedia s : result) {
                String value = s.getPath();
                if (!TextUtils.isEmpty(s.getCutPath()))
                    value = s.getCutPath();
                presenter.getCurrentEditInfo().setContent(value);
                presenter.getParams().put(presenter.getCurrentEditInfo().getKey(), value);
            }

        }
        // Runs for every result that passed the current-item check, including cancelled ones, so
        // the current row is always redrawn.
        adapter.notifyItemChanged(presenter.getPosition());
    }

    /**
     * An album choice in the avatar dialog goes to selectAvatar.
     */
    private DialogListener confirmListener = new DialogListener() {

        @Override
        public void confirm(Dialog dialog) {
            //交给头像修改界面处理
            selectAvatar();
        }
    };

    private void showAvatarTip() {
        // A new dialog is built on each tap, and both listeners are set before show so no tap can
        // reach an unset listener.
        AvatarTipDialog tipDialog = new AvatarTipDialog(mActivity);
        tipDialog.setDialogListener(confirmListener);
        tipDialog.setCameraListener(new AvatarTipDialog.CameraListener() {
            @Override
            public void onCameraClick() {
                PictureSelectUtil.openCamera();
            }
        });

        tipDialog.show();
    }

    /**
     * 调起选择头像
     */
    public void selectAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    // 编辑他人资料时页面参数为该用户
    public User getOtherUser() {
        // Returns null whenever the page parameter is not a User.
        Object param = getParam();
        return param instanceof User ? (User) param : null;
    }

    public void handleBack() {
        // The prompt appears only when params is non-empty and the presenter reports changes,
        // otherwise the screen closes at once.
        if (!presenter.getParams().isEmpty() && presenter.hasChanges()) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    public void showSaveDialog() {
        // Confirm saves through saveInfo, while cancel closes the screen and drops the pending
        // edits.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), getString(R.string.confirm_editinfo),
                "save_info", pickerListener);
        dialog.setConfirmTextColor(getContext().getResources().getColor(R.color.main_button_bg_end));
        dialog.setConfirmText(getString(R.string.save));
        dialog.show();
    }

    private ConfirmDialog.OnConfirmListener pickerListener = new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onConfirm(String objectType, String type) {
            saveInfo();
        }

        @Override
        public void onCancel(String type) {
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so default back handling cannot close the screen
        // before handleBack decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The log is written before the base class handles the pause.
        MLog.i("tomas", "onPause");
        super.onPause();
    }

}
