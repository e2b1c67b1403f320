package app.command;

import ui.BaseView;

/**
 * 发送命令没有返回
 *
 */
public interface CommandView extends BaseView {

    void onCommandSuccess(String command);
}
