/*
 * Shows one URL in a WebView inside a support-library fragment. newInstance stores the URL in the
 * arguments bundle and onCreate reads it back. onCreateView inflates a layout looked up by name
 * through ResUtils, and onViewCreated finds the WebView, configures it and then loads the URL.
 * Page start and finish events reach the host activity only when it implements
 * WebFragmentListener. onDestroyView detaches and destroys the WebView.
 */
package com.selrovan.usersdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.selrovan.usersdk.utils.ResUtils;

public class WebFragment extends Fragment {
	private WebView webView;
	private String url;

	/**
	 * newInstance writes the URL under this key and onCreate reads it back; if the two differ,
	 * onCreate gets null and the WebView loads nothing useful.
	 */
	private static final String urlArgKey = "EXTRA_WEB_FRAGMENT_URL";

	/**
	 * Build the fragment through this method: onCreate calls getArguments() with no null check, so
	 * a fragment made with the bare constructor throws NullPointerException there.
	 */
	public static WebFragment newInstance(String url) {
		Bundle args = new Bundle();
		args.putString(urlArgKey, url);

		WebFragment fragment = new WebFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The host is looked up on each call rather than cached, so events reach the current activity;
	 * the result is null when the fragment is detached or the host does not implement the
	 * interface.
	 */
	private WebFragmentListener getListener() {
		WebFragmentListener listener = null;
		FragmentActivity activity = getActivity();
		if (activity instanceof WebFragmentListener) {
			listener = (WebFragmentListener) activity;
		}
		return listener;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		// Fully transparent, so the layout behind the fragment shows through until the page
		// paints.
		webView.setBackgroundColor(Color.TRANSPARENT);// 透明
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Wide viewport plus overview mode makes pages lay out at full width and open zoomed out
		// to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置图片自适应
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		// BACK walks the WebView history first, once per press (on key down); returning false once
		// history is empty lets the key fall through to the activity.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					return goBackIfPossible();
				}
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				WebFragmentListener listener = getListener();
				if (listener != null) {
					listener.onPageFinished();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				WebFragmentListener listener = getListener();
				if (listener != null) {
					listener.onPageStarted();
				}
				super.onPageStarted(view, url, favicon);
			}

			// The link is loaded into this same WebView and true is returned, so navigation stays
			// inside the fragment and builds the history that goBackIfPossible walks.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
	}

	/**
	 * Returns true only when a history step was taken, which tells the key listener to consume
	 * BACK.
	 */
	private boolean goBackIfPossible() {
		boolean result = false;
		if (webView.canGoBack()) {
			webView.goBack();
			result = true;// 返回上一页面
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		url = arguments.getString(urlArgKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				ResUtils.getLayout(getActivity(), "yyh_fragment_webview"), container,
				false);
	}

	@Override
	public void onDestroyView() {
		// webView is assigned only in onViewCreated, so it can still be null here.
		if (webView != null) {
			// The view is detached from its parent, loading is stopped and children are removed
			// before destroy() runs, so the view is no longer in the layout when it is destroyed.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}

			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView = view.findViewById(ResUtils.getId(getActivity(),
				"yyh_webview_fragment_content"));

		// The clients must be installed before loadUrl so that the first page's start and finish
		// events reach the listener.
		setupWebView();

		webView.loadUrl(url);
	}

	/**
	 * Host activities implement this to hear about page loads; the WebViewClient calls
	 * onPageStarted and onPageFinished with no arguments.
	 */
	public static interface WebFragmentListener {
		void onPageStarted();

		void onPageFinished();
	}

}
