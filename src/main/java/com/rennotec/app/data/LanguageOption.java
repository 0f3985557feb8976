/*
 * Name and code pair for a selectable app language, persisted under the key that
 * AppData.getLanguage reads. getLanguages builds a new list of the two offered entries on every
 * call. copyFrom with null resets both fields to empty strings.
 */
package com.rennotec.app.data;

import java.util.ArrayList;

public class LanguageOption {

    private String name = "";
    private String code = "";

    public LanguageOption set(String name, String code) {
        this.name = name;
        this.code = code;
        return this;
    }

    public LanguageOption copyFrom(LanguageOption ref) {
        if (ref == null) {
            name = "";
            code = "";
        } else {
            name = ref.getName();
            code = ref.getCode();
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void save() {
        AppData.getPrefs().putObject("sv0041.2.2", this);
    }

    public static ArrayList<LanguageOption> getLanguages() {
        ArrayList<LanguageOption> langs = new ArrayList<>();
        langs.add(new LanguageOption().set("English", "en"));
        langs.add(new LanguageOption().set("汉语", "zh"));
        return langs;
    }

}
