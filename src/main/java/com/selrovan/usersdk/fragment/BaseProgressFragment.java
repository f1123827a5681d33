/*
 * Gives fragments one lazily created LoadingDialog, which showProgress and showLoading reuse with
 * different messages. onDestroy hides it so it does not stay on screen after the fragment is torn
 * down.
 */
package com.selrovan.usersdk.fragment;

import android.annotation.TargetApi;
import android.os.Build;

import android.support.v4.app.Fragment;
import com.selrovan.usersdk.dialog.LoadingDialog;
import com.selrovan.usersdk.utils.ResUtils;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public abstract class BaseProgressFragment extends Fragment {
    //加载进度对话框
    private LoadingDialog progressDialog;

    protected void showProgress(String message) {
        // Created on first use with the activity current at that moment; later calls only change
        // its message and show it again.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog that is still showing is dismissed before the fragment finishes destroying.
        hideProgress();
        super.onDestroy();
    }

    //显示加载
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setMessage(getString(ResUtils.getString(getActivity(), "yyh_text_progress_loading")));
        progressDialog.show();
    }
}
