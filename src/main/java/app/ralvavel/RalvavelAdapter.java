/*
 * List adapter for the ring messages held by RalvavelPresenter. Each row shows its 1-based number,
 * an optional time and an editable text field. When a row holder is created, it gets one click
 * listener for its edit and delete buttons and one text watcher for its text field. The watcher
 * writes typed text straight into the presenter's message object. contentChanged is a single flag
 * for the whole adapter: an edit click clears it and any typing sets it.
 */
package app.ralvavel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenEditText;
import com.app.model.protocol.bean.RingMessage;
import com.cyretor.newssteward.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import app.presenter2.ImagePresenter;

public class RalvavelAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public RalvavelPresenter presenter;
    /**
     * There is one flag for the whole adapter, not one per row.
     */
    public boolean contentChanged;


    public RalvavelAdapter(RalvavelPresenter presenter) {
        this.presenter = presenter;
        new ImagePresenter();
    }

    public class EditButtonListener extends ViewClickListener {
        public ItemViewHolder holder;

        public EditButtonListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            // The position is read when the click happens, so a recycled holder maps to the row it
            // shows now. An invalid position gives null and ends the handler.
            int position = holder.getItemPosition();
            RingMessage ringMessage = presenter.getMessage(position);
            if (ringMessage == null)
                return;
            // Editing enables the text field and swaps the edit button for the delete button in
            // the same row.
            if (view.getId() == R.id.tv_edit) {
                AnsenEditText editText = (AnsenEditText) holder.findView(R.id.et_accossting);
                editText.setEnabled(true);
                holder.setVisibilityValue(R.id.tv_edit, View.GONE);
                holder.setVisibilityValue(R.id.tv_delete, View.VISIBLE);
                contentChanged = false;


            }
        }
    }

    public class ContentTextWatcher implements TextWatcher {
        public ItemViewHolder holder;

        public ContentTextWatcher(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // The typed text is stored in the message object inside the presenter's list, so
            // getMessages returns the edited content.
            int position = holder.getItemPosition();
            RingMessage ringMessage = presenter.getMessage(position);
            ringMessage.setContent(s.toString());
            // Typing hides the row's status label and edit button.
            holder.setVisible(R.id.tv_status, false);
            holder.setVisible(R.id.tv_edit, false);
            contentChanged = true;
            // Text longer than 30 characters only shows a toast. The input is not cut short.
            if (s.length() > 30)
                presenter.getDataStore().showToast("最大限制为20个字");
        }
    }

    /**
     * Listeners are attached once, when the holder is created, and not on every bind, so rebinding
     * does not add more text watchers to the same field.
     */
    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        EditButtonListener editButtonListener = new EditButtonListener(holder);
        holder.setOnClick(R.id.tv_edit, editButtonListener);
        holder.setOnClick(R.id.tv_delete, editButtonListener);
        EditText editText = (EditText) holder.findView(R.id.et_accossting);
        editText.addTextChangedListener(new ContentTextWatcher(holder));
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        RingMessage ringMessage = presenter.getMessage(position);
        if (ringMessage == null)
            return;
        // When the hour text is empty, the time view is not updated.
        if (!TextUtils.isEmpty(ringMessage.getHour_text()))
            holder.setTextIfNotNull(R.id.tv_time, ringMessage.getHour_text());
        // The row number is 1-based: position 0 shows "1".
        holder.setTextIfNotNull(R.id.tv_number, "" + (position + 1));
        holder.itemView.setTag(holder);
    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_accosst;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so it is 0 until loadMessages adds
        // items.
        return presenter.getMessages().size();
    }
}
