/*
 * Supplies the rows of a horizontal age picker, one string per row, and reacts to that picker's
 * selection and click events. Each bound row forwards a tap, with the position it was bound at, to
 * an optional AgeSelectListener. The picker's selection callback recolours the affected row's
 * text, dark when it gains focus and grey when it loses it.
 */
package com.cyretor.perfectinformation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.AgeViewHolder> implements AutoLocateHorizontalView.ItemSelectionCallback {
    public Context context;
    public List<String> ages;
    public AgeSelectListener listener = null;
    /**
     * Holds only the most recently inflated row view; each call to onCreateViewHolder replaces it.
     */
    public View currentItemView;

    public AgeAdapter(Context context, List<String> ages) {
        this.context = context;
        this.ages = ages;
    }

    @Override
    public View getItemView() {
        // Hands the picker the last inflated row, not the row at any given position.
        return currentItemView;
    }

    @Override
    public void onViewSelected(boolean gainFocus, int direction, RecyclerView.ViewHolder myHolder, int position) {
        // The holder is cast unchecked, so the picker must pass holders created by this adapter.
        if (gainFocus) {
            ((AgeViewHolder) myHolder).ageText.setTextColor(Color.parseColor("#333333"));
        } else {
            ((AgeViewHolder) myHolder).ageText.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public AgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentItemView = LayoutInflater.from(context).inflate(R.layout.item_age, parent, false);
        return new AgeViewHolder(currentItemView);
    }

    @Override
    public void onBindViewHolder(AgeViewHolder holder, final int position) {
        holder.ageText.setText(ages.get(position));
        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onAgeSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ages.size();
    }

    public void setListener(AgeSelectListener listener) {
        this.listener = listener;
    }

    public interface AgeSelectListener {
        void onAgeSelected(int position);
    }

    public static class AgeViewHolder extends RecyclerView.ViewHolder {
        public TextView ageText;

        public AgeViewHolder(View itemView) {
            super(itemView);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
        }
    }
}
