package com.cyretor.editaccostingsay;

import app.ralvavel.RalvavelAdapter;

/**
 * 搭讪开场白列表: 即 app.ralvavel 的列表适配器
 */
public class EditRalvavelAdapter extends RalvavelAdapter {

    public EditRalvavelAdapter(EditRalvavelPresenter presenter) {
        super(presenter);
    }
}
