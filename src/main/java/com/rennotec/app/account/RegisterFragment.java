/*
 * Registration form whose submit button runs submitRegistration. That method checks the fields in
 * order through InputValidator and stops at the first failure, leaving the error handling to the
 * validator. Once all checks pass it calls AppConfig.register, which takes no arguments.
 */
package com.rennotec.app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotec.app.R;
import com.rennotec.app.custom.BaseFragment;
import com.rennotec.app.custom.ViewFinder;
import com.rennotec.app.util.AppConfig;
import com.rennotec.app.util.InputValidator;

public class RegisterFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = RegisterFragment.class.getSimpleName();

    public static RegisterFragment newInstance(){
        return new RegisterFragment();
    }


    private ViewFinder viewFinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_register);
        this.viewFinder = new ViewFinder(rootView);

        viewFinder.findView(R.id.btn_signup).setOnClickListener(this);

        return getRootView();
    }


    @Override
    public void onClick(View view) {
        if ( view.getId() == R.id.btn_signup ){
            submitRegistration();
        }
    }

    public void submitRegistration(){
        String name, email, password, rePassword;

        // One holder serves every field, so each value must be copied out right after its check,
        // before the next check overwrites it.
        InputValidator.ValueHolder<String> temp = new InputValidator.ValueHolder<>();
        if(!InputValidator.validateRequired(viewFinder.findView(R.id.input_name).getEditText(), temp)){
            return;
        }
        name = temp.getValue();

        if( !InputValidator.validateEmail(viewFinder.findView(R.id.input_email).getEditText(), temp) ){
            return;
        }
        email = temp.getValue();

        if( !InputValidator.validatePassword(viewFinder.findView(R.id.input_password).getEditText(), temp) ){
            return;
        }
        password = temp.getValue();

        if( !InputValidator.validatePassword(viewFinder.findView(R.id.input_reEnterPassword).getEditText(), temp) ){
            return;
        }
        rePassword = temp.getValue();

        // Both entries have already passed the password rule, and this check also requires them to
        // be exactly equal. When they differ, the error is placed on the second field.
        if( !password.equals(rePassword) ){
            viewFinder.findView(R.id.input_reEnterPassword).getEditText().setError("Password not matched.");
            return;
        }

        // Reached only when all five checks pass: name required, email, password, repeated
        // password and match.
        AppConfig.register();
    }
}
