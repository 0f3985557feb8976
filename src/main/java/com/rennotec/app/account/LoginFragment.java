/*
 * Login screen whose sign-in button and forgot-password link both go through one onClick. Sign-in
 * sends the device id to ApiCalls.login; on success it stores the returned user in AppData and
 * closes the activity, and on failure it shows the error as a toast. The forgot-password path
 * opens an email input dialog and checks the address locally before calling
 * ApiCalls.forgotPassword, then shows the outcome in a second dialog. Both paths use context,
 * which inflateView sets in onCreateView.
 */
package com.rennotec.app.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rennotec.app.R;
import com.rennotec.app.callback.MessageListener;
import com.rennotec.app.callback.UserListener;
import com.rennotec.app.custom.BaseFragment;
import com.rennotec.app.custom.ViewFinder;
import com.rennotec.app.data.AppData;
import com.rennotec.app.model.MessageModel;
import com.rennotec.app.model.User;
import com.rennotec.app.network.ApiCalls;
import com.rennotec.app.util.AppConfig;

/**
 * Login screen with sign-in and forgot-password buttons; sign-in logs this device in and closes
 * the screen.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The bundle is empty, but setting it means getArguments() returns a bundle rather than null.
     */
    public static LoginFragment newInstance(){
        LoginFragment f = new LoginFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    private ViewFinder viewFinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_login);

        // The finder wraps rootView, which inflateView has just set. Each findView call retargets
        // it, so each chained setOnClickListener applies to the view found just before it.
        this.viewFinder = new ViewFinder(rootView);
        viewFinder.findView(R.id.btn_login).setOnClickListener(this);
        viewFinder.findView(R.id.textForgotPassword).setOnClickListener(this);

        return getRootView();
    }


    @Override
    public void onClick(View view) {
        // The ids decide the action, because this fragment is the click listener for both views.
        if ( view.getId() == R.id.btn_login ){
            login();
        } else if ( view.getId() == R.id.textForgotPassword ){
            requestPasswordReset();
        }
    }

    private void login(){
        // Only the device id is sent; no typed credentials are read here.
        ApiCalls.login(AppConfig.getDeviceId(), new UserListener() {
            @Override
            public void onUser(User user) {
                // The user is stored before the activity finishes, so whatever screen shows next
                // can read it from AppData.
                AppData.setUser(user);
                getActivity().finish();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    private void requestPasswordReset(){
        new MaterialDialog.Builder(context)
                .title("Request new password")
                .content("Please input your email")
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input("Email", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        boolean valid = TextUtils.isEmpty(input) ? false : Patterns.EMAIL_ADDRESS.matcher(input).matches();

                        if (!valid) {
                            // Invalid input returns here, so no request is sent.
                            showToast("Please input valid email address.");
                            return;
                        }

                        ApiCalls.forgotPassword(String.valueOf(input), new MessageListener() {
                            @Override
                            public void onMessage(MessageModel modelMessage) {
                                // The server's message is shown exactly as returned in the
                                // MessageModel.
                                new MaterialDialog.Builder(context)
                                        .title("Recover your password")
                                        .content(modelMessage.getMessage())
                                        .positiveText("OK")
                                        .show();
                            }

                            @Override
                            public void onError(String err) {
                                // Every error shows this same fixed text, and the err string is
                                // never displayed.
                                new MaterialDialog.Builder(context)
                                        .title("Failed your request")
                                        .content("Sadly we got an error for your request. It seems your email is not registered yet or invalid one.")
                                        .positiveText("OK")
                                        .show();
                            }
                        });
                    }
                })
                .show();
    }
}
