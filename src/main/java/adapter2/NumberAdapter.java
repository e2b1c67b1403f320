/*
 * RecyclerView adapter that shows each SelectNumber as a description plus its number and reports
 * taps to an optional OnNumberClickListener. The list is held by reference, so later changes to it
 * appear on the next bind.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberViewHolder> {
    public Context context;
    public OnNumberClickListener listener;
    public List<SelectNumber> numbers;

    public interface OnNumberClickListener {
        void onNumberClick(int position, SelectNumber selectNumber);
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView descText;
        public TextView numberText;

        public NumberViewHolder(View itemView) {
            super(itemView);
            this.descText = (TextView) itemView.findViewById(R.id.tv_content);
            this.numberText = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    public NumberAdapter(Context context, List<SelectNumber> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getItemCount() {
        return this.numbers.size();
    }

    /**
     * Inflates with the parent for layout params but attachToRoot false, since RecyclerView adds
     * the view itself.
     */
    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NumberViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_select_number, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(NumberViewHolder viewHolder, final int num) {
        final SelectNumber selectNumber = this.numbers.get(num);
        viewHolder.descText.setText(selectNumber.getDesc());
        // Appending an empty string turns the number into text before setText.
        viewHolder.numberText.setText(selectNumber.getNum() + "");
        // The listener is replaced on each bind and captures the bound position and item; taps
        // before setListener is called are ignored.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NumberAdapter.this.listener != null) {
                    NumberAdapter.this.listener.onNumberClick(num, selectNumber);
                }
            }
        });
    }

    public void setListener(OnNumberClickListener listener) {
        this.listener = listener;
    }
}
