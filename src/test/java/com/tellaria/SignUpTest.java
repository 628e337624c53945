package com.tellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.tabs.MainFragment;
import app.worker.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void signUpCreatesTheAccountAndOpensTheMainScreen() throws Exception {
        long userId = app.signUp("Alex");
        assertTrue(userId > 0);
        assertEquals(userId, app.server.userIdOf(SessionManager.getInstance().token));
        StartActivity activity = app.start();
        MainFragment main = (MainFragment) activity.mainFragment;
        assertNotNull(main);
        assertNotNull(main.w());
        assertTrue(main.w().isShown());
    }
}
