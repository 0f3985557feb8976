package com.rennotec.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rennotec.app.R;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.model.FaqModel;

/**
 * Shows one FAQ entry, which createIntent passes in the intent.
 */
public class FaqContentActivity extends CustomActivity {

    protected TextView contentView;

    private static FaqModel currentFaq = null;

    public static Intent createIntent(CustomActivity c, FaqModel model) {

        currentFaq = model;

        return new Intent(c, FaqContentActivity.class).putExtra("faq", model);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_faq_content);

        // Read from the intent, which a screen recreated after the process was killed keeps.
        currentFaq = (FaqModel) getIntent().getSerializableExtra("faq");
        setupToolbar(currentFaq.getTitle());

        initViews();

    }

    private void initViews() {

        contentView = (TextView) findViewById(R.id.textContent);

        contentView.setText(currentFaq.getContent());
    }
}
