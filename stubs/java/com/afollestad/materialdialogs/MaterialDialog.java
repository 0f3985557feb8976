// Stand-in for the material-dialogs library's MaterialDialog: an AlertDialog made by its Builder with
// title, content, positive/negative buttons (callbacks get the dialog and the DialogAction), an
// optional input field (id android.R.id.input, handed to the InputCallback on the positive button)
// and an optional progress bar.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The stub subclasses AlertDialog, but the library's MaterialDialog extends Dialog with its own
 * layout, so AlertDialog casts and AlertDialog-only methods do not carry over.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    MaterialDialog(final Builder b) {
        super(b.context);
        setTitle(b.title);
        setMessage(b.content);
        LinearLayout body = new LinearLayout(b.context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(24 * b.context.getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad / 2, pad, 0);
        final EditText input = b.inputCallback == null ? null : new EditText(b.context);
        if (input != null) {
            input.setId(android.R.id.input);
            input.setHint(b.inputHint);
            input.setText(b.inputPrefill);
            int type = b.inputType;
            input.setInputType((type & InputType.TYPE_MASK_CLASS) == 0 ? type | InputType.TYPE_CLASS_TEXT : type);
            body.addView(input);
        }
        if (b.progress) {
            ProgressBar bar = b.indeterminate ? new ProgressBar(b.context)
                    : new ProgressBar(b.context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(b.progressMax);
            body.addView(bar);
        }
        if (body.getChildCount() > 0) {
            setView(body);
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == BUTTON_POSITIVE) {
                    if (input != null) {
                        b.inputCallback.onInput(MaterialDialog.this, input.getText());
                    }
                    if (b.onPositive != null) {
                        b.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                } else if (b.onNegative != null) {
                    b.onNegative.onClick(MaterialDialog.this, DialogAction.NEGATIVE);
                }
            }
        };
        CharSequence positive = b.positiveText == null && input != null
                ? b.context.getText(android.R.string.ok) : b.positiveText;
        if (positive != null) {
            setButton(BUTTON_POSITIVE, positive, click);
        }
        if (b.negativeText != null) {
            setButton(BUTTON_NEGATIVE, b.negativeText, click);
        }
        setCanceledOnTouchOutside(b.cancelOutside);
        setCancelable(b.cancelable);
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        SingleButtonCallback onPositive, onNegative;
        InputCallback inputCallback;
        int inputType = InputType.TYPE_CLASS_TEXT;
        boolean cancelable = true, cancelOutside = true, progress, indeterminate;
        int progressMax;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            cancelOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            progress = true;
            this.indeterminate = indeterminate;
            progressMax = max;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
