/*
 * Lists the tasks held by the TaskPresenter as a row of steps, each showing its name and a "+"
 * amount. A task's finished flag drives the selected state of its icon, check, amount and title
 * views. Connector views are hidden at both ends of the row.
 */
package adapter2;

import com.app.base.R;
import com.app.model.protocol.bean.Tasks;

import java.util.List;

import app.presenter2.TaskPresenter;

public class TaskAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
	public TaskPresenter tasksSource;

	public TaskAdapter(TaskPresenter tasksSource) {
		this.tasksSource = tasksSource;
	}

	@Override
	public int getDefaultLayoutId() {
		return R.layout.item_task_adapter;
	}

	@Override
	public int getItemCount() {
		return tasksSource.getTaskList().getTasks().size();
	}

	public final boolean isNotLast(int position, int itemCount) {
		// With itemCount 3, position 2 is last; with itemCount 1, position 0 is both first and
		// last, so both connectors are hidden.
		return position != itemCount - 1;
	}

	@Override
	public void bindItem(ItemViewHolder holder, int position) {
		List<Tasks> list = tasksSource.getTaskList().getTasks();
		if (list == null || list.size() == 0) {
			return;
		}
		// Positions past the end of the current list are skipped without binding.
		if (list.size() <= position) {
			return;
		}

		final Tasks item = list.get(position);

		// Hidden connectors use INVISIBLE, so each row keeps the same width whether or not its
		// ends show.
		holder.setVisible(R.id.tv_left_bg, position != 0);
		holder.setVisible(R.id.tv_right_bg, isNotLast(position, list.size()));

		holder.setSelected(R.id.iv_select_bg, item.isIs_finished());
		holder.setTextIfNotNull(R.id.tv_money, "+" + item.getAmount_text());
		holder.setSelected(R.id.tv_money, item.isIs_finished());

		holder.setSelected(R.id.iv_check, item.isIs_finished());
		holder.setSelected(R.id.tv_title, item.isIs_finished());
		holder.setTextIfNotNull(R.id.tv_title, item.getName());

	}

}
