/*
 * Loads the task list into a TaskView. Progress is shown before the request and hidden when any
 * reply arrives; only a reply that passes checkCallbackData and reports no error replaces taskList
 * and calls refresh. getTaskList returns null until the first successful load, and a failed load
 * keeps the previous list.
 */
package app.presenter2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TaskListP;

import app.view.BaseView;
import views.TaskView;
import app.api.ApiFactory;
import app.api.UserApi;

public class TaskPresenter extends BasePresenter {

  public TaskView view;
  public UserApi taskModel;
  public TaskListP taskList;

  public TaskPresenter(TaskView view) {
    this.view = view;
    this.taskModel = ApiFactory.getUserApi();
  }

  public void loadTasks() {
    view.showProgress();
    taskModel.loadTaskList(new RequestDataCallback<TaskListP>() {
      @Override
      public void dataCallback(TaskListP r) {
        view.hideProgress();
        if (checkCallbackData(r, true) && r.isErrorNone()) {
          taskList = r;
          view.refresh();
        }
      }
    });
  }

  public TaskListP getTaskList() {
    return taskList;
  }

  @Override
  public BaseView getView() {
    return view;
  }
}
