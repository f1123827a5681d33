/*
 * Shows the user's other stored accounts in a list so one can be picked. The constructor builds
 * the view once and sizes it from the orientation in YYHSDKAPI.cpInfo. setAccounts filters a list
 * and installs it as the data the inner adapter reads. The caller's item listener can turn a
 * clicked position back into an Account through getAccount.
 */
package com.selrovan.usersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.ResUtils;
import com.yyh.sdk.YYHSDKAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountSwitchDialog extends Dialog {
    private ListView listView;
    private AccountAdapter adapter;
    /**
     * Shared with AccountAdapter, which reads it on every getCount and getView call; it starts
     * empty and is replaced, not copied, by setAccounts.
     */
    private List<Account> accounts;
    //列表为空时的提示
    private TextView emptyView;

    public AccountSwitchDialog(Activity activity) {
        super(activity, ResUtils.getStyle(activity, "YYHDialogTheme"));
        // Only the sensor-landscape orientation takes the first size pair; every other orientation
        // value gets the portrait pair.
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            addContentView(createContentView(), DisplayUtils.getLayoutParams(activity, 0.5555555555555556, 0.7222222222222222));
        } else {
            addContentView(createContentView(), DisplayUtils.getLayoutParams(activity, 0.8888888888888888, 0.3611111111111111));
        }
    }

    /**
     * Positions index the same list the adapter shows, so a ListView click position maps to the
     * Account in that row; an out-of-range position throws IndexOutOfBoundsException.
     */
    public Account getAccount(int position) {
        return accounts.get(position);
    }

    private View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(ResUtils.getLayout(getContext(), "yyh_widget_little_dialog"), null);
        ViewGroup layout = view.findViewById(ResUtils.getId(getContext(), "yyh_layout_switch_account_close"));
        listView = view.findViewById(ResUtils.getId(getContext(), "yyh_list_little_dialog_content"));
        //列表为空时的提示
        emptyView = view.findViewById(ResUtils.getId(getContext(), "yyh_text_little_dialog_empty"));
        // The field gets an empty ArrayList before the adapter is attached, so getCount returns 0
        // instead of reading null.
        adapter = new AccountAdapter(getContext());
        accounts = new ArrayList<>();
        listView.setAdapter(adapter);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null && listener != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Removes, from the passed list itself, each entry whose ticket equals the current account's
     * ticket, then makes that list the adapter's data. With entries ticketed t1 and t2 and a
     * current ticket t1, only the t2 entry remains and the empty hint is hidden. A null list, or a
     * null current account, leaves the dialog unchanged, and the list must support
     * Iterator.remove.
     */
    public void setAccounts(List<Account> accounts) {
        if (accounts != null) {
            Account account = AccountManager.getAccount();
            if (account != null) {
                for (Iterator<Account> iterator = accounts.iterator(); iterator.hasNext(); ) {
                    Account listed = iterator.next();
                    // TextUtils.equals treats two null tickets as equal, so a current account with
                    // a null ticket also drops entries whose ticket is null.
                    if (TextUtils.equals(listed.ticket, account.ticket)) {
                        iterator.remove();
                    }
                }
                this.accounts = accounts;
                if (accounts.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class AccountAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        AccountAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public Account getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Account account = accounts.get(position);
            ViewHolder viewHolder;
            // Only fresh rows are inflated and get their name view cached in the tag; recycled
            // rows reuse that holder and skip the lookup.
            if (convertView == null) {
                convertView = inflater.inflate(ResUtils.getLayout(parent.getContext(), "yyh_item_little_num"), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameView = convertView.findViewById(ResUtils.getId(parent.getContext(), "yyh_text_little_account_username"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Falls back to the user name when the nickname is null or empty; a nickname "" with
            // user name "user01" shows "user01".
            String shownName = TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName;
            viewHolder.nameView.setText(shownName);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }

}
