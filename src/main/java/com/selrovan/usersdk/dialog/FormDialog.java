/*
 * Shows a form in a dialog whose title, button text and help line depend on a type code fixed at
 * construction. The constructor stores the type before building the view, because
 * createContentView branches on it and passes it to the form widget through setUseType. The submit
 * button validates through checkInput and then calls the registered FormSubmitListener. Back press
 * and outside touches cannot cancel it, so the close area or the caller's own dismiss ends it.
 */
package com.selrovan.usersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.ResUtils;
import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.yyh.sdk.YYHSDKAPI;

/**
 * 表单弹框
 */
public class FormDialog extends Dialog {
    /**
     * Called only after the form's checkInput succeeded; the dialog stays open, so the
     * implementation decides when to dismiss it.
     */
    public interface FormSubmitListener {
        /**
         * 表单提交
         *
         * @param v
         * @param formView 表单
         */
        void onSubmit(View v, WidgetYYHFormView formView);
    }

    //表单提交监听
    private FormSubmitListener listener;
    //表单样式 1.绑定手机号 2.换绑手机号 3.手机号验证 4.修改密码 5.设置密码
    private int type;

    public FormDialog(Activity activity, int type) {
        super(activity, ResUtils.getStyle(activity, "YYHDialogTheme"));
        // Has to come before createContentView, which reads type to pick texts.
        this.type = type;
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            addContentView(createContentView(), DisplayUtils.getLayoutParams(activity, 0.45, 0.71, 320, 0));
        } else {
            addContentView(createContentView(), DisplayUtils.getLayoutParams(activity, 0.8888888888888888, 0.3611111111111111, 0, 260));
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View createContentView() {
        //根据type选择对应详情界面加载
        View view = LayoutInflater.from(getContext()).inflate(ResUtils.getLayout(getContext(), "yyh_widget_dialog"), null);
        final WidgetYYHFormView formView = view.findViewById(ResUtils.getId(getContext(), "yyh_view_widget_dialog_content"));
        TextView submit = view.findViewById(ResUtils.getId(getContext(), "yyh_button_widget_dialog_submit"));
        TextView title = view.findViewById(ResUtils.getId(getContext(), "yyh_text_widget_dialog_title"));
        ViewGroup close = view.findViewById(ResUtils.getId(getContext(), "yyh_layout_widget_dialog_close"));
        TextView help_qq = view.findViewById(ResUtils.getId(getContext(), "yyh_text_widget_dialog_help_qq"));
        // A type outside 1 to 5 matches no branch. That leaves the title, button text and help_qq
        // visibility as the layout defines them, while setUseType still receives the type.
        if (type == 3) {
            title.setText(ResUtils.getString(title.getContext(), "yyh_title_form_verify_phone"));
            submit.setText(ResUtils.getString(submit.getContext(), "yyh_btn_form_verify_phone"));
            // ResUtils.getString yields a resource id here, turned into text with
            // Context.getString so the prefix length can be measured.
            String helpQQPrefix = getContext().getString(ResUtils.getString(getContext(), "yyh_text_help_qq_prefix"));
            String qq = getContext().getString(ResUtils.getString(getContext(), "yyh_text_help_qq"));
            SpannableStringBuilder builder = new SpannableStringBuilder(helpQQPrefix).append(qq);
            // Colours only the appended part: a 5-character prefix followed by 9 characters gives
            // a span from 5 to 14. INCLUSIVE_EXCLUSIVE means text inserted at the span start takes
            // the colour but text added at its end does not.
            builder.setSpan(new ForegroundColorSpan(ResUtils.getColor(getContext(), "yyh_blue")), helpQQPrefix.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            help_qq.setText(builder);
            help_qq.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            title.setText(ResUtils.getString(title.getContext(), "yyh_title_form_bind_new_phone"));
            submit.setText(ResUtils.getString(submit.getContext(), "yyh_btn_form_confirm_bind"));
            help_qq.setVisibility(View.GONE);
        } else if (type == 1) {
            title.setText(ResUtils.getString(title.getContext(), "yyh_title_form_bind_phone"));
            submit.setText(ResUtils.getString(submit.getContext(), "yyh_btn_form_confirm_bind"));
            help_qq.setVisibility(View.GONE);
        } else if (type == 4) {
            title.setText(ResUtils.getString(title.getContext(), "yyh_title_form_modify_password"));
            submit.setText(ResUtils.getString(submit.getContext(), "yyh_btn_form_confirm_modify"));
            help_qq.setVisibility(View.GONE);
        } else if (type == 5) {
            title.setText(ResUtils.getString(title.getContext(), "yyh_title_form_set_password"));
            submit.setText(ResUtils.getString(submit.getContext(), "yyh_btn_form_confirm_set"));
            help_qq.setVisibility(View.GONE);
        }
        formView.setUseType(type);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing, not even validation.
                if (listener != null) {
                    //表单校验通过后再回调
                    if (formView.checkInput()) {
                        listener.onSubmit(v, formView);
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * The field is read at click time, so setting or replacing the listener after construction
     * takes effect on the next submit; returns this for chaining.
     */
    public FormDialog setOnSubmitListener(FormSubmitListener listener) {
        this.listener = listener;
        return this;
    }
}
