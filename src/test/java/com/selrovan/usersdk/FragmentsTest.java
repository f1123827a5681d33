/*
 * Hosts the SDK's web and progress fragments in a test activity and checks how they behave. The
 * web fragment is expected to load its URL, pass page start and finish to the host through the
 * listener interface, and go back one page for a BACK press. The progress fragment is expected to
 * show and hide a loading dialog.
 */
package com.selrovan.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrovan.usersdk.dialog.LoadingDialog;
import com.selrovan.usersdk.fragment.BaseProgressFragment;
import com.selrovan.usersdk.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    /**
     * Public and static so that Robolectric can create it; page callbacks from the web fragment
     * are recorded in pageEvents, in order.
     */
    public static class Host extends FragmentActivity implements WebFragment.WebFragmentListener {
        final List<String> pageEvents = new ArrayList<String>();

        @Override
        public void onPageStarted() {
            pageEvents.add("started");
        }

        @Override
        public void onPageFinished() {
            pageEvents.add("finished");
        }
    }

    /**
     * A subclass that adds nothing, so the base's loading helpers can be called on a real
     * fragment.
     */
    public static class ProgressFragment extends BaseProgressFragment {
    }

    private static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now, so the fragment's views exist when host() returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    @Test
    public void webFragmentLoadsItsUrlAndTellsTheHostOfPageEvents() {
        Host host = host(WebFragment.newInstance("https://help.example/faq"));
        WebView webView = host.findViewById(host.getResources().getIdentifier("yyh_webview_fragment_content", "id", host.getPackageName()));
        assertEquals("https://help.example/faq", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The WebView client is driven by hand, and the fragment's client must forward each call
        // to the host.
        client.onPageStarted(webView, "https://help.example/faq", null);
        client.onPageFinished(webView, "https://help.example/faq");
        assertEquals("[started, finished]", host.pageEvents.toString());

        // One BACK press (key down, then key up) goes back one page.
        shadowOf(webView).setCanGoBack(true);
        // The key listener has no public getter, so it is read through the View's private listener
        // fields.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Key down and key up together count as one press, so exactly one goBack is expected.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void progressFragmentShowsAndHidesItsLoadingDialog() {
        ProgressFragment fragment = new ProgressFragment();
        Host host = host(fragment);
        fragment.showLoading();
        // showLoading opens a LoadingDialog, which is found as the latest dialog shown.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(host.getResources().getIdentifier("yyh_text_loading_message", "id", host.getPackageName()));
        assertEquals("加载中…", message.getText().toString());

        // hideProgress must dismiss that same dialog.
        fragment.hideProgress();
        assertFalse(dialog.isShowing());
    }
}
