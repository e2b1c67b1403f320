package com.bravatro.assemble;

import com.app.model.RuntimeData;
import com.bravatro.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** Base of the test classes that run the app: the server stand-in starts first, and each test begins and ends logged out. */
public abstract class AppTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.startServer();
    }

    @Before
    @After
    public void loggedOut() {
        RuntimeData.getInstance().setLoginStatus(false);
    }
}
