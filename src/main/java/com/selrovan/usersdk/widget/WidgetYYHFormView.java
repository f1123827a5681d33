/*
 * A vertical form built in code with four input fields; setUseType picks which are visible, and
 * checkInput checks only the visible ones, in the order phone, code, passwords, stopping at the
 * first problem with a toast.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrovan.usersdk.utils.ResUtils;
import com.selrovan.usersdk.utils.ToastUtils;

/**
 * 表单：按FormDialog的类型显示输入框，并校验输入
 */
public class WidgetYYHFormView extends LinearLayout {
	private final EditText phoneView;
	private final EditText codeView;
	private final EditText oldPasswordView;
	private final EditText newPasswordView;

	public WidgetYYHFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Fields appear in the order added, and all start visible until setUseType hides some.
		phoneView = addField("yyh_hint_form_phone", InputType.TYPE_CLASS_PHONE);
		codeView = addField("yyh_hint_form_code", InputType.TYPE_CLASS_NUMBER);
		oldPasswordView = addField("yyh_hint_form_old_password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordView = addField("yyh_hint_form_new_password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private EditText addField(String hintName, int inputType) {
		EditText field = new EditText(getContext());
		field.setHint(ResUtils.getString(getContext(), hintName));
		field.setInputType(inputType);
		addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return field;
	}

	/**
	 * 1.绑定手机号 2.换绑手机号：手机号和验证码 3.手机号验证：验证码 4.修改密码：旧密码和新密码 5.设置密码：新密码
	 */
	public void setUseType(int type) {
		// Type 1 or 2 shows phone and code, 3 only code, 4 old and new password, 5 only new
		// password; any other type hides all four.
		phoneView.setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);
		codeView.setVisibility(type >= 1 && type <= 3 ? View.VISIBLE : View.GONE);
		oldPasswordView.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
		newPasswordView.setVisibility(type == 4 || type == 5 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 所有显示的输入框都已填写且手机号为11位数字时返回true，否则提示错误
	 */
	public boolean checkInput() {
		if (isMissing(phoneView)) {
			ToastUtils.showToast(getContext(), ResUtils.getString(getContext(), "yyh_toast_form_phone_empty"));
			return false;
		}
		// Exactly 11 digits: 12345678901 passes, while 1234567890 or digits with spaces fail.
		if (phoneView.getVisibility() == View.VISIBLE && !phoneView.getText().toString().matches("\\d{11}")) {
			ToastUtils.showToast(getContext(), ResUtils.getString(getContext(), "yyh_toast_form_phone_invalid"));
			return false;
		}
		if (isMissing(codeView)) {
			ToastUtils.showToast(getContext(), ResUtils.getString(getContext(), "yyh_toast_form_code_empty"));
			return false;
		}
		// Either empty password gets the same message.
		if (isMissing(oldPasswordView) || isMissing(newPasswordView)) {
			ToastUtils.showToast(getContext(), ResUtils.getString(getContext(), "yyh_toast_form_password_empty"));
			return false;
		}
		return true;
	}

	private static boolean isMissing(EditText field) {
		// Hidden fields never count as missing, and whitespace counts as filled.
		return field.getVisibility() == View.VISIBLE && TextUtils.isEmpty(field.getText());
	}
}
