package com.app.model.form;

import java.io.Serializable;

// Data handed from one screen to the next (AppManager keeps it as the "intent_form" temp data).
public class Form implements Serializable {
    public boolean isOpenNewTask = false;
    public boolean closeCurrentPage = false;
}
