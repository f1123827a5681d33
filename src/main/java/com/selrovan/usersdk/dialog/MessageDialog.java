/*
 * Shows a notice with an optional title, HTML body and web link, plus a check box for not being
 * reminded again when built with showIgnore. The constructor sets showIgnore before building the
 * view, since createContentView uses it for the box's visibility and in the close handler. The
 * setters hide their view for null or empty input and return this for chaining. A link click opens
 * the address through tryStartActivity, with a toast when that fails. Back press and outside
 * touches are disabled, so the close area dismisses it.
 */
package com.selrovan.usersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrovan.usersdk.manager.PrefsHelper;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.ResUtils;
import com.selrovan.usersdk.utils.ToastUtils;
import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

/**
 * 对话框
 */

public class MessageDialog extends Dialog {
    //内容
    private TextView contentView;
    //标题
    private TextView titleView;
    //网址
    private TextView linkView;
    //显示开关
    private boolean showIgnore;
    //不再提醒
    private CheckBox ignoreCheckBox;

    public MessageDialog(Context context, boolean showIgnore) {
        super(context, ResUtils.getStyle(context, "YYHDialogTheme"));
        this.showIgnore = showIgnore;
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            addContentView(createContentView(), DisplayUtils.getLayoutParams(context, 0.5555555555555556, 0.7222222222222222));
        } else {
            addContentView(createContentView(), DisplayUtils.getLayoutParams(context, 0.8888888888888888, 0.3888888888888889));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(ResUtils.getLayout(getContext(), "yyh_message_dialog"), null);
        contentView = view.findViewById(ResUtils.getId(getContext(), "yyh_text_message_dialog_content"));
        titleView = view.findViewById(ResUtils.getId(getContext(), "yyh_text_message_dialog_title"));
        linkView = view.findViewById(ResUtils.getId(getContext(), "yyh_text_message_dialog_link"));
        ignoreCheckBox = view.findViewById(ResUtils.getId(getContext(), "yyh_checkbox_message_dialog_ignore"));
        //关闭
        View closeLayout = view.findViewById(ResUtils.getId(getContext(), "yyh_layout_message_dialog_close"));
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box stores false under key_if_show_cp_notification_dialog and an
                // unchecked one stores true; without showIgnore nothing is saved.
                if (showIgnore) {
                    //保存是否继续显示该通知
                    PrefsHelper.putBoolean(getContext(), "key_if_show_cp_notification_dialog", !ignoreCheckBox.isChecked());
                }
                dismiss();
            }
        });
        //使内容中的链接可点击
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        ignoreCheckBox.setVisibility(showIgnore ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 尝试启动能处理该 Intent 的界面
     */
    private boolean tryStartActivity(Context context, Intent intent) {
        boolean result = false;
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PackageManager pkgManager = context.getPackageManager();
        // Asks for a matching activity first, so an intent nothing can handle returns false
        // without calling startActivity; the catch still turns ActivityNotFoundException into
        // false.
        List<ResolveInfo> resolveInfos = pkgManager.queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            try {
                context.startActivity(intent);
                result = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    //设置内容
    public MessageDialog setContent(String content) {
        if (contentView != null) {
            // Null or empty content hides the body rather than leaving a blank area.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                //将样式化的文本解析为 Spannable 以分配给 TextView
                contentView.setText(Html.fromHtml(content));
                contentView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    //设置网址
    public MessageDialog setLink(final String link) {
        if (linkView != null) {
            if (TextUtils.isEmpty(link)) {
                linkView.setVisibility(View.GONE);
            } else {
                // The address is captured at this call, and a later setLink replaces the listener;
                // an address no app accepts shows the yyh_toast_jump_failed toast.
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        if (!tryStartActivity(getContext(), intent)) {
                            ToastUtils.showToast(getContext(), ResUtils.getString(getContext(),"yyh_toast_jump_failed"));
                        }
                    }
                });
                linkView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    //设置标题
    public MessageDialog setTitle(String title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }
}
