package com.bravatro.assemble;

import org.junit.After;
import org.junit.Before;

import app.calldialog.CallDialogController;

/** Base of the call test classes: a call an earlier test left open is closed as well. */
public abstract class CallTest extends AppTest {
    @Before
    @After
    @Override
    public void loggedOut() {
        com.app.calldialog.dialog.DialogManager d = CallDialogController.getInstance().getDialog();
        if (d != null) d.close();
        super.loggedOut();
    }
}
