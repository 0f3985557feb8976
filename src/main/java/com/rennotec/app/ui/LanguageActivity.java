/*
 * Lists the available languages in a vertical RecyclerView and applies the one the user taps. The
 * list is built once on creation from LanguageOption.getLanguages(). A tap closes the screen
 * whether or not the language changed.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennotec.app.R;
import com.rennotec.app.adapter.LanguageAdapter;
import com.rennotec.app.custom.BaseRecyclerAdapter;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.LanguageOption;

import java.util.ArrayList;

public class LanguageActivity extends CustomActivity {

    protected RecyclerView languageList;
    private LanguageAdapter languageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        setupToolbar(getString(R.string.set_language));
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        languageList = (RecyclerView) findViewById(R.id.recyclerView);

        languageList.setLayoutManager(new LinearLayoutManager(activity));

        loadLanguages();
    }

    public void loadLanguages() {
        ArrayList<LanguageOption> items = new ArrayList<>();
        // The options are copied into a new list before the adapter receives them.
        items.addAll(LanguageOption.getLanguages());
        languageAdapter = new LanguageAdapter(activity, items);
        languageList.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LanguageOption language = (LanguageOption) languageAdapter.getItem(position);
                // Languages are matched by name. Tapping the current language skips saving and
                // setLocale. A different language is copied into the stored language, saved, and
                // applied through its code.
                if (!AppData.getLanguage().getName().equals(language.getName())) {
                    AppData.getLanguage().copyFrom(language).save();
                    setLocale(language.getCode());
                    languageAdapter.notifyDataSetChanged();
                }
                // finish() runs on every tap, including when the current language is tapped again.
                finish();
            }
        });
    }
}
