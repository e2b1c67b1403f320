package com.app.dialog;

import android.content.Context;

import com.app.core.R;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;

import java.util.Collections;

import app.dialog.ChatTipDialog;

/**
 * 功能受限时引导去完成任务 (打开任务页)
 */
public class TaskDialog extends ChatTipDialog {

    public TaskDialog(Context context) {
        super(context, taskTip(context));
    }

    public static TipPopup taskTip(Context context) {
        TipPopup tip = new TipPopup();
        tip.setTitle(context.getString(R.string.task_dialog_title));
        tip.setContent(context.getString(R.string.task_dialog_content));
        Button button = new Button();
        button.setContent(context.getString(R.string.task_dialog_button));
        button.setClient_url("url://m/tasks");
        tip.setButtons(Collections.singletonList(button));
        return tip;
    }
}
