package guidechat;

import app.view.BaseView;

public interface GuideChatView extends BaseView {
}
