/*
 * Presenter that only holds a MembersBaseView and returns it from getView; it carries no data and
 * makes no requests.
 */
package app.groupchat.members;

import app.view.BaseView;

import app.presenter2.BasePresenter;

public class MembersCategoryPresenter extends BasePresenter {
    public MembersBaseView view;

    public MembersCategoryPresenter(MembersBaseView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
