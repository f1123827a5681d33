/*
 * Checks the account centre and toolbar through the adapter under Robolectric, using
 * HostTestBase's app, game, factory and events list and its addAccount and loginAs helpers. The
 * tests cover opening the centre without a login, switching accounts in the centre and how that
 * switch reaches the host notifier, and the toolbar appearing after login and going away at exit.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovan.usersdk.dialog.AccountSwitchDialog;
import com.selrovan.usersdk.manager.ActivityNavigator;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountCentreJobsTest extends HostTestBase {

    /**
     * Returns 0 for an unknown name.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void centreNeedsALogin() {
        // Opened directly without a login, the centre only shows the toast and starts nothing.
        ActivityNavigator.openCenter(game);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Through function 102, the same case starts the login screen instead.
        factory.adtExtend().callFunction(game, 102);
        assertEquals(YYHLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingAccountInTheCentreReachesTheHost() {
        // Two accounts of user dora and one of eve, logged in as the first, so only the second is
        // a switch target.
        Account first = addAccount("dora", "Dora", 401, 0);
        Account second = addAccount("dora", "", 402, 0);
        addAccount("eve", "", 403, 0);
        loginAs(first);

        factory.adtExtend().callFunction(game, 102);
        Intent intent = shadowOf(game).getNextStartedActivity();
        YYHCenterActivity centre = Robolectric.buildActivity(YYHCenterActivity.class, intent).setup().get();
        assertEquals("Dora", ((TextView) centre.findViewById(id("yyh_text_center_username"))).getText().toString());

        centre.findViewById(id("yyh_button_center_switch_account")).performClick();
        AccountSwitchDialog dialog = (AccountSwitchDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(id("yyh_list_little_dialog_content"));
        // One row, because the list leaves out the logged-in 401 and eve's 403.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("dora", ((TextView) row.findViewById(id("yyh_text_little_account_username"))).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(id("yyh_text_little_dialog_empty")).getVisibility());

        list.performItemClick(row, 0, 0);
        // The switch notifier fires once with the new UID, user name and ticket, and getUserInfo
        // then reports 402.
        assertEquals(Collections.singletonList("switch success 402 dora " + second.ticket), events);
        assertEquals("402", factory.adtUser().getUserInfo(game).getUID());
        assertFalse(dialog.isShowing());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void toolbarShowsAfterLoginOpensTheCentreAndGoesAtExit() {
        // After login the toolbar is already on the game's window.
        loginAs(addAccount("fay", "", 501, 0));
        View toolbar = game.getWindow().getDecorView().findViewById(id("yyh_button_toolbar"));
        assertEquals("帐号", ((TextView) toolbar).getText().toString());

        toolbar.performClick();
        assertEquals(YYHCenterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        factory.adtSdk().exit(game);
        // Exit removes the toolbar, and the exit notifier's success is the only event.
        assertNull(game.getWindow().getDecorView().findViewById(id("yyh_button_toolbar")));
        assertEquals(Collections.singletonList("exit success"), events);
    }
}
