package app.groupchat.members;

import base.BaseView;

public interface MembersBaseView extends BaseView {
}
