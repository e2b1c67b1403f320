package com.app.model.protocol;

import com.app.model.protocol.bean.Tasks;
import java.util.List;

public class TaskListP extends BaseProtocol {
    private List<Tasks> tasks;

    public List<Tasks> getTasks() {
        return tasks;
    }

    public void setTasks(List<Tasks> tasks) {
        this.tasks = tasks;
    }
}
