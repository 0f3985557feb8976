/*
 * Lets the user enter an invitation code and sends it to the server as the user's inviter. A toast
 * shows the result.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennotec.app.R;
import com.rennotec.app.data.AppData;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.custom.ViewFinder;
import com.rennotec.app.util.InputValidator;
import com.rennotec.app.callback.StatusListener;
import com.rennotec.app.network.ApiCalls;

public class SetInviterActivity extends CustomActivity implements View.OnClickListener {

    private ViewFinder invitationCodeField;
    private TextView invitationCodeText;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setinviter);
        setupToolbar(getString(R.string.app_name));

        // Used at submit time to look up the code field and its EditText.
        invitationCodeField = new ViewFinder(this);
        invitationCodeText = (TextView) findViewById(R.id.input_invitation_code);
        submitButton = (Button) findViewById(R.id.btn_setinviter);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setinviter:
                submitInviter();
                break;
        }
    }

    private void submitInviter() {
        InputValidator.ValueHolder<String> invitationCode = new InputValidator.ValueHolder<>();
        // validateRequired decides whether the field passes, and the code is read from the holder
        // on the next line. If validation fails, no request is sent.
        if (!InputValidator.validateRequired(invitationCodeField.findView(R.id.input_invitation_code).getEditText(), invitationCode)) return;

        String code = invitationCode.getValue();
        // Both outcomes end in a toast: a fixed text on success, the server's error string as-is
        // on failure.
        ApiCalls.setInviter(AppData.getUser().id, code, new StatusListener() {
            @Override
            public void onSuccess() {
                showToast("Set Inviter Successed");
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }
}
