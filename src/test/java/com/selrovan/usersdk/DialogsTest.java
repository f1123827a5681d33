/*
 * Shows the SDK's form and message dialogs on a plain activity and reads their views back by
 * resource name. For each form type 1 to 5, the form tests check the title, the button text and
 * which input rows are visible. They also check that submit reaches the listener only after the
 * input checks pass, with each failure shown as a toast. The message dialog test covers HTML
 * content, opening the link with and without a browser, and saving the don't-show-again choice in
 * preferences.
 */
package com.selrovan.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selrovan.usersdk.dialog.FormDialog;
import com.selrovan.usersdk.dialog.MessageDialog;
import com.selrovan.usersdk.manager.PrefsHelper;
import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // The SDK's static CP info is replaced before each test, so no test inherits the
        // orientation set by another.
        YYHSDKAPI.cpInfo = new CPInfo();
        YYHSDKAPI.cpInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends View> T find(android.app.Dialog dialog, String name) {
        // Ids are looked up by name at run time, so the test needs no generated resource class.
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void formDialogShowsEachTypesTitleFieldsAndButton() {
        // Each row holds the title, the button text, and one digit per form child, 1 for visible.
        // For example, type 4 shows only the last two of four rows, "0011".
        String[][] expected = {{"绑定手机号", "确认绑定", "1100"}, {"换绑手机号", "确认绑定", "1100"},
                {"验证手机号", "验证", "0100"}, {"修改密码", "确认修改", "0011"}, {"设置密码", "确认设置", "0001"}};
        for (int type = 1; type <= 5; type++) {
            FormDialog dialog = new FormDialog(activity, type);
            dialog.show();
            WidgetYYHFormView form = find(dialog, "yyh_view_widget_dialog_content");
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < form.getChildCount(); i++) {
                shown.append(form.getChildAt(i).getVisibility() == View.VISIBLE ? '1' : '0');
            }
            String[] want = expected[type - 1];
            assertEquals(want[0] + want[1] + want[2], text(find(dialog, "yyh_text_widget_dialog_title"))
                    + text(find(dialog, "yyh_button_widget_dialog_submit")) + shown);
            View help = find(dialog, "yyh_text_widget_dialog_help_qq");
            // The help text is expected to be visible only on type 3.
            assertEquals(type == 3, help.getVisibility() == View.VISIBLE);
            if (type == 3) {
                assertEquals("收不到验证码？请联系客服", text(help));
            }
        }
    }

    @Test
    public void formSubmitsOnlyCheckedInput() {
        final List<WidgetYYHFormView> submitted = new ArrayList<WidgetYYHFormView>();
        FormDialog.FormSubmitListener listener = new FormDialog.FormSubmitListener() {
            @Override
            public void onSubmit(View v, WidgetYYHFormView formView) {
                submitted.add(formView);
            }
        };
        FormDialog bind = new FormDialog(activity, 1).setOnSubmitListener(listener);
        bind.show();
        WidgetYYHFormView form = find(bind, "yyh_view_widget_dialog_content");
        View submit = find(bind, "yyh_button_widget_dialog_submit");
        // Each step sets the phone and code and expects a toast: an empty phone, 10 digits, 11
        // characters with a letter, and a valid phone with no code.
        String[][] steps = {{"", "", "手机号不能为空"}, {"1380013800", "", "手机号应为11位数字"},
                {"1380013800a", "", "手机号应为11位数字"}, {"13800138000", "", "验证码不能为空"}};
        for (String[] step : steps) {
            ((EditText) form.getChildAt(0)).setText(step[0]);
            ((EditText) form.getChildAt(1)).setText(step[1]);
            submit.performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // No failed step may reach the listener.
        assertTrue(submitted.isEmpty());
        ((EditText) form.getChildAt(1)).setText("1234");
        // With an 11-digit phone and a code, the form passes its checks and the listener gets it
        // once.
        submit.performClick();
        assertEquals(1, submitted.size());

        FormDialog modify = new FormDialog(activity, 4).setOnSubmitListener(listener);
        modify.show();
        form = find(modify, "yyh_view_widget_dialog_content");
        ((EditText) form.getChildAt(2)).setText("old-secret");
        find(modify, "yyh_button_widget_dialog_submit").performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, submitted.size());
    }

    @Test
    public void messageDialogShowsOpensItsLinkAndSavesTheChoice() {
        // Content is HTML: the tags are expected to be dropped, leaving the plain text.
        MessageDialog dialog = new MessageDialog(activity, true).setTitle("公告").setContent("<b>维护</b>通知")
                .setLink("https://notice.example/1");
        dialog.show();
        assertEquals("公告", text(find(dialog, "yyh_text_message_dialog_title")));
        assertEquals("维护通知", text(find(dialog, "yyh_text_message_dialog_content")));

        View link = find(dialog, "yyh_text_message_dialog_link");
        // No activity can handle the link yet, so clicking it shows a toast.
        link.performClick();
        assertEquals("无法打开链接", ShadowToast.getTextOfLatestToast());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://notice.example/1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        // Once a browser resolves the VIEW intent for the link, clicking starts it. The started
        // intent is found on the application's shadow and carries the link as its data.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        link.performClick();
        assertEquals(Uri.parse("https://notice.example/1"), shadowOf(activity.getApplication()).getNextStartedActivity().getData());

        ((CheckBox) find(dialog, "yyh_checkbox_message_dialog_ignore")).setChecked(true);
        // Closing with the ignore box checked dismisses the dialog and stores false; the default
        // of true in the read shows that the value was written.
        find(dialog, "yyh_layout_message_dialog_close").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PrefsHelper.getBoolean(activity, "key_if_show_cp_notification_dialog", true));
    }
}
