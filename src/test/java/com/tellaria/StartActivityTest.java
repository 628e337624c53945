/*
 * A fresh start with no account leaves mainFragment null and shows the join title string.
 */
package com.tellaria;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void freshInstallShowsTheStartScreen() throws Exception {
        StartActivity activity = app.start();
        assertNull(activity.mainFragment);
        assertTrue(app.shows(activity.getString(R.string.join_title)));
    }
}
