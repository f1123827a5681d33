/*
 * A dialog that back and outside touches cannot cancel, showing the loading layout with one
 * message line; theme, layout and text view are looked up by name through ResUtils, so the caller
 * must dismiss it.
 */
package com.selrovan.usersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selrovan.usersdk.utils.ResUtils;

/**
 * 加载中对话框：转圈和一行文字
 */
public class LoadingDialog extends Dialog {
	private TextView messageView;

	public LoadingDialog(Activity activity) {
		super(activity, ResUtils.getStyle(activity, "YYHDialogTheme"));
		setContentView(ResUtils.getLayout(activity, "yyh_dialog_loading"));
		messageView = findViewById(ResUtils.getId(activity, "yyh_text_loading_message"));
		setCancelable(false);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
