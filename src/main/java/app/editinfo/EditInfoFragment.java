/*
 * Shows the profile-completion list and applies the user's edits. The presenter builds the rows,
 * and EditInfoAdapter shows them. A tap on a row arrives through onItemClick. It opens the
 * nickname or monologue editor, the occupation screen, a hometown picker after a network fetch, or
 * a wheel picker for single values. Each pick writes the new text into the row, puts the key and
 * value into the presenter's params, and marks the next button selected. Next submits those params
 * through requestProfile, and a successful save calls the callback's goNext. The option lists
 * arrive asynchronously. Until they are loaded, getOptionList and getUserOption return null, and
 * the pickers return without showing anything.
 */
package app.editinfo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.Perfect;
import com.app.util.MLog;
import com.cyretor.editinfo.R;

import album.HometownPicker;

import app.presenter2.BaseRequestPresenter;

import perfect.EditInfoCallback;

import listener.ResultListener;

import java.util.List;

/**
 * 个人资料完善Fragment
 */
public class EditInfoFragment extends BaseFragment implements EditInfoView {

    RecyclerView recyclerView;
    EditInfoAdapter adapter;
    EditInfoPresenter presenter;
    /**
     * Does nothing while no edit has been recorded in params. It submits only when some keyed row
     * reports a change.
     */
    ViewClickListener nextClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_next) {
                if (presenter.getParams().isEmpty()) {
                    return;
                }
                if (presenter.hasChanges()) {
                    submitInfo();
                }
            }
        }
    };
    private Perfect perfect;
    private EditInfoCallback callback;

    public EditInfoFragment(Perfect perfect, EditInfoCallback callback) {
        // Created without being registered anywhere.
        new ResultListener.Callback() {
            @Override
            public void onResult(String first, String second) {
                submitInfo();
            }

            @Override
            public void onMessage(String message) {}
        };
        // perfect supplies the header texts and the isFinished flag that stops option loading.
        // callback is told when the save succeeds.
        this.perfect = perfect;
        this.callback = callback;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.tv_next, nextClickListener);
    }

    /**
     * Reached through presenter.notifyItemClicked after the adapter has stored this position.
     */
    @Override
    public void onItemClick(int position) {
        final EditInfoB info = presenter.getEditInfo(position);
        if (info == null) {
            return;
        }
        if (info.getType() == 3) {
            // The nickname and monologue editors start from the row's current text. The text they
            // return is applied through applyInputText, which writes into the row at the stored
            // position.
            if (info.isNickName()) {
                presenter.getDataStore().openNickName(info.getContent());
            } else if (info.isMonologue()) {
                presenter.getDataStore().openMonologue(info.getContent());
            } else if (info.isOccupation()) {
                // Puts the loaded options into the user model's temp data under a fixed key before
                // opening the occupation screen.
                presenter.getUserModel().putTempData("edituser_occupation_tmp", presenter.getUserOption());
                presenter.getDataStore().openOccupation();
            } else if (info.isHomeTown()) {
                requestHometown(position, info);
            } else {
                showSinglePicker(position, info);
            }
        }

    }

    /**
     * Chooses the wheel's starting index. The current content comes first, then the default value,
     * and with neither the index is 0. A value missing from the list gives -1. Example: options
     * [160cm, 170cm], empty content and default 170cm give 1.
     */
    public int indexOfValue(List<String> dataSource, EditInfoB info) {
        int index = -1;
        if (!TextUtils.isEmpty(info.getContent())) {
            index = dataSource.indexOf(info.getContent());
        } else if (!TextUtils.isEmpty(info.getDefaultValue())) {
            index = dataSource.indexOf(info.getDefaultValue());
        } else {
            index = 0;
        }

        return index;
    }


    @SuppressWarnings("unchecked")
    public void showSinglePicker(final int position, final EditInfoB info) {

        if (!info.canSelect()) {
            return;
        }
        // Looks up options by the row key through reflection. The result is null until
        // requestUserOptions has succeeded, or when UserOptionP has no matching getter.
        List<String> dataSource = this.presenter.getOptionList(info.getKey());
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        SinglePicker picker = new SinglePicker(getActivity(), dataSource);
        int cIndex = indexOfValue(dataSource, info);
        // An index of -1 (content not in the list) falls back to the first option.
        if (cIndex != -1) {
            picker.setSelectedIndex(cIndex);
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff8c57fc);
        picker.setPressedTextColor(0xffff3358);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setDividerConfig(new WheelView.DividerConfig().setThick(1).setColor(0xff999999).setRatio(0));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Updates the row so it redraws, and records the change under the row key so Next
                // sends it.
                info.setContent(item);
                adapter.refreshItem(position);
                presenter.getParams().put(info.getKey(), item);
                setSelected(R.id.tv_next, true);
            }
        });
        picker.show();
        // Any exception while styling the submit button is only logged, and the picker still
        // shows.
        try {
            picker.getSubmitButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } catch (Exception e) {
            MLog.e("e", "" + e);
        }
    }

    public void refreshCurrentItem() {
        adapter.refreshItem(presenter.getPosition());
    }


    public final void requestHometown(int position, EditInfoB info) {
        // The presenter's hometown callback writes into userOption, so nothing is requested until
        // the options are loaded.
        if (presenter.getUserOption() == null) {
            return;
        }
        this.presenter.requestHometownOptions(position, info);
    }

    @Override
    public void showAddressPicker(int position, final EditInfoB info) {

        // Filled from the hometown list that requestHometownOptions has just stored in userOption.
        HometownPicker picker = new HometownPicker(getActivity(), presenter.getUserOption().getHometown());
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setPressedTextColor(0xffff3358);
        picker.setSubmitTextColor(0xff8c57fc);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Joins the province and city with a space. The county is ignored. Example:
                // province A and city B give "A B"; a null province with city B gives " B", which
                // trim turns into "B".
                String address = "";
                if (province != null) {
                    address = province.getName();
                    // Location goes into params as separate province_name and city_name entries,
                    // not under the row's hometown key.
                    presenter.getParams().put("province_name", province.getName());
                }

                if (city != null) {
                    address += " " + city.getName();
                    presenter.getParams().put("city_name", city.getName());
                }
                info.setContent(address.trim());
                adapter.refreshItem(position);
                setSelected(R.id.tv_next, true);
            }
        });
        picker.show();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created once and then reused. setUserVisibleHint may call this before the fragment has
        // built its views.
        if (this.presenter == null) {
            presenter = new EditInfoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_editinfo_perfect);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Lays out rows in a vertical list; the adapter is attached later in onAfterCreate.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setText(R.id.tv_title, Html.fromHtml(this.perfect.getTitle()));
        setText(R.id.tv_red_title, this.perfect.getRed_title());
        // loadEditInfos appends to the list, so it must run once per presenter and before the
        // adapter counts the rows.
        this.presenter.loadEditInfos();
        adapter = new EditInfoAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshList() {
        adapter.refreshData();
    }

    /**
     * The presenter sends params; its callback ends the progress, then shows a toast or calls
     * onSaveSuccess.
     */
    public void submitInfo() {
        showProgress();
        this.presenter.requestProfile();
    }

    @Override
    public void onSaveSuccess() {
        if (callback != null) {
            callback.goNext();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Options are reloaded each time the page becomes visible, as long as the step is not
        // finished.
        if (isVisibleToUser && !this.perfect.isFinished()) {
            getPresenter();
            presenter.requestUserOptions();
        }
    }

    /**
     * 输入框保存
     *
     * @param value
     */
    public void applyInputText(String value) {
        // Targets the row at the position the adapter stored on click. If no click happened, that
        // position is 0.
        presenter.getCurrentEditInfo().setContent(value);
        presenter.getParams().put(presenter.getCurrentEditInfo().getKey(), value);
        setSelected(R.id.tv_next, true);
        adapter.refreshItem(presenter.getPosition());

    }

}
