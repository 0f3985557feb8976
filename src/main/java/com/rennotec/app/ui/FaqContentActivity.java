package com.rennotec.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rennotec.app.R;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.model.FaqModel;

/**
 * Shows one FAQ entry, which is passed in a static field set by createIntent.
 */
public class FaqContentActivity extends CustomActivity {

    protected TextView contentView;

    private static FaqModel currentFaq = null;

    public static Intent createIntent(CustomActivity c, FaqModel model) {

        // Must be called before the activity starts; onCreate reads this field without a null
        // check.
        currentFaq = model;

        return new Intent(c, FaqContentActivity.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_faq_content);

        // Relies on currentFaq still being set. It lives only in the static field, not in the
        // intent or saved state.
        setupToolbar(currentFaq.getTitle());

        initViews();

    }

    private void initViews() {

        contentView = (TextView) findViewById(R.id.textContent);

        contentView.setText(currentFaq.getContent());
    }
}
