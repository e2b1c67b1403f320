package com.cyretor.editaccostingsay;

import app.ralvavel.RalvavelPresenter;

/**
 * 搭讪开场白编辑页 presenter: 即 app.ralvavel 的开场白列表 presenter
 */
public class EditRalvavelPresenter extends RalvavelPresenter {

    public EditRalvavelPresenter(EditRalvavelView view) {
        super(view);
    }
}
