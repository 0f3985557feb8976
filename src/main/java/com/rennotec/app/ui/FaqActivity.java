/*
 * Lists the FAQ entries from FaqModel.getDataList() in a vertical RecyclerView. Tapping the entry
 * at position 9 starts live chat. Any other entry opens FaqContentActivity with that entry's
 * model.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennotec.app.R;
import com.rennotec.app.adapter.FaqAdapter;
import com.rennotec.app.custom.BaseRecyclerAdapter;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.model.FaqModel;

public class FaqActivity extends CustomActivity {

    protected RecyclerView recyclerView;
    FaqAdapter faqAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_faq);

        setupToolbar("FAQ");

        initList();
    }

    private void initList() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        faqAdapter = new FaqAdapter(activity, FaqModel.getDataList());
        faqAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Position 9 is fixed in code, so the live-chat entry must stay tenth in
                // FaqModel.getDataList(); reordering the list changes which tap starts chat.
                if (position == 9) {

                    startLiveChat();

                } else {

                    // The chosen model is handed over in the intent's extras.
                    startActivity(FaqContentActivity.createIntent(activity, (FaqModel) faqAdapter.getItem(position)));
                }

            }
        });

        // The layout manager is set before the adapter, so the list lays out vertically as soon as
        // it gets data.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setAdapter(faqAdapter);

    }

}
