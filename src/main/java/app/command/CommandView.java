/*
 * Receives the command string once the presenter's reply reports no error.
 */
package app.command;

import app.view.BaseView;

/**
 * 发送命令没有返回
 *
 */
public interface CommandView extends BaseView {

    void onCommandSuccess(String command);
}
