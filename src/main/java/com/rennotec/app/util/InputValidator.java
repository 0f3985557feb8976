/*
 * Validates EditText input for forms. validateRequired clears the field's error and copies the raw
 * text into the ValueHolder. On any failure it sets an error message and moves focus to the field.
 * validateEmail and validatePassword run validateRequired first, so the holder is already filled
 * even when their own check fails. Only the first failing check reports an error.
 */
package com.rennotec.app.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.rennotec.app.MyApp;
import com.rennotec.app.R;

public class InputValidator {

    public static boolean validateRequired(EditText editText, ValueHolder<String> valueHolder) {
        // A null field fails without touching the holder, so the holder keeps any earlier value.
        if (editText == null) {
            return false;
        }

        editText.setError(null);

        String value = editText.getText().toString();

        // TextUtils.isEmpty checks for zero length only, so a field holding just spaces counts as
        // filled.
        if (TextUtils.isEmpty(value)) {
            editText.setError(MyApp.getSharedInstance().getString(R.string.msg_field_required));
            editText.requestFocus();

            return false;
        }

        valueHolder.setValue(value);

        return true;
    }

    public static boolean validateEmail(EditText editText, ValueHolder<String> valueHolder) {
        if (!validateRequired(editText, valueHolder)) {
            return false;
        }

        boolean isValid = false;

        String email = valueHolder.getValue();

        if (!TextUtils.isEmpty(email)) {
            isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        if (!isValid) {
            editText.setError(MyApp.getSharedInstance().getString(R.string.msg_email_invalid));
            editText.requestFocus();

            return false;
        }

        return true;
    }

    public static boolean validatePassword(EditText editText, ValueHolder<String> valueHolder) {
        if (!validateRequired(editText, valueHolder)) {
            return false;
        }

        boolean isValid = false;

        String password = valueHolder.getValue();

        // length counts UTF-16 chars: for example "abcd" passes with 4, while "abc" fails with 3.
        if (password.length() >= 4) {
            isValid = true;
        }

        if (!isValid) {
            editText.setError(MyApp.getSharedInstance().getString(R.string.msg_email_password));
            editText.requestFocus();

            return false;
        }

        return true;
    }

    /**
     * Carries the validated text back to the caller. It is written only when validateRequired
     * succeeds; otherwise it keeps its previous value.
     */
    public static class ValueHolder<T> {

        T value;

        public void setValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

}
