/*
 * Shows the card number and the amount, or a balance-query label when no amount is given, in a
 * title-less dialog. It collects a password and hands it to a PasswordInputListener. onCreate
 * reads the "cardNo" and "amt" arguments, onCreateView resolves the layout and views by resource
 * name and fills the labels, and onStart widens the window. setListener must be called before the
 * user can press a button. The dialog never dismisses itself; the listener is expected to do that.
 */
package com.support.reampay.ryf.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.support.reampay.ryf.util.ResourceUtil;

/**
 * 交易密码输入对话框
 */
public class PasswordInputDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Both default to "" so missing arguments still give a printable label; an empty amount
     * selects the balance-query text in onCreateView.
     */
    private String cardNo = "";
    private String amount = "";
    private EditText pwdInput;
    private PasswordInputListener listener;
    private TextView cardNoView, amountView;
    private View confirmButton, cancelButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The containsKey checks keep the "" defaults when a key is absent, instead of taking
            // getString's null.
            if (args.containsKey("cardNo")) {
                cardNo = args.getString("cardNo");
            }
            if (args.containsKey("amt")) {
                amount = args.getString("amt");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width changes: 85% of the screen, so a 1080 px wide display gives 918 px. The
        // height stays as the window currently has it. This runs in onStart, after the dialog
        // window exists.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), getDialog().getWindow().getAttributes().height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent background lets the inflated layout's own shape show. The no-title feature
        // has to be requested before the dialog's content is set, so it comes first here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        Context context = getActivity();
        // The layout and every view id are looked up by name at runtime, so the host package must
        // contain "fragment_pw_input" and views named etPwd, btn_neg, btn_pos, tvCardNo and tvAmt.
        View v = inflater.inflate(context.getResources().getIdentifier("fragment_pw_input", "layout", context.getPackageName()), container);

        pwdInput = (EditText) v.findViewById(ResourceUtil.getResourceId(getActivity(), "etPwd"));
        cancelButton = v.findViewById(ResourceUtil.getResourceId(getActivity(), "btn_neg"));
        cancelButton.setOnClickListener(this);

        confirmButton = v.findViewById(ResourceUtil.getResourceId(getActivity(), "btn_pos"));
        confirmButton.setOnClickListener(this);

        cardNoView = (TextView) v.findViewById(ResourceUtil.getResourceId(getActivity(), "tvCardNo"));
        amountView = (TextView) v.findViewById(ResourceUtil.getResourceId(getActivity(), "tvAmt"));

        cardNoView.setText("卡号:" + cardNo);
        if (TextUtils.isEmpty(amount)) {
            amountView.setText("余额查询:");
        } else {
            amountView.setText("金额:" + amount);
        }
        return v;
    }

    public void onClick(View v) {
        if (v == confirmButton) {
            String pw = pwdInput.getText().toString();
            // An empty entry is let through, and PasswordInputAdapter submits it without a PIN
            // block. Any other length except exactly 6 shows the "pay_pwd_error" toast and keeps
            // the dialog open; for example, "1234" is rejected and "123456" is forwarded.
            if (pw.length() != 0 && pw.length() != 6) {
                Toast.makeText(getActivity(), ResourceUtil.getStringResource(getActivity(), "pay_pwd_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Neither branch dismisses the dialog; listener must be non-null here, and the
            // adapter's handlers do the dismissal.
            listener.onPasswordInput(pw);
        } else if (v == cancelButton) {
            listener.onCancel();
        }
    }

    public final void setListener(PasswordInputListener l) {
        listener = l;
    }
}
