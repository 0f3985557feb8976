/*
 * Holds a user's invite code, the invite counts for each reward tier and the reward labels in two
 * language fields. save stores the whole object in the app preferences under KEY.
 */
package com.rennotec.app.model;

import com.rennotec.app.data.AppData;

public class InviteInfoModel {

    public static final String KEY = "invite0011.2.2";

    public String invit_code;
    public int invit_count;
    public int invit1_count;
    public int invit2_count;
    public int invit3_count;

    public String invit_reward_en;
    public String invit_reward_zh;
    public String invit1_reward_en;
    public String invit2_reward_en;
    public String invit3_reward_en;
    public String invit1_reward_zh;
    public String invit2_reward_zh;
    public String invit3_reward_zh;

    /**
     * Starts with an empty code, zero counts and fixed labels for each of the three tiers in both
     * language fields.
     */
    public InviteInfoModel() {
        invit_code = "";
        invit_count = 0;
        invit1_count = 0;
        invit2_count = 0;
        invit3_count = 0;
        invit_reward_en = "";
        invit_reward_zh = "";
        invit1_reward_en = "1 Month";
        invit2_reward_en = "6 Month";
        invit3_reward_en = "1 Year";
        invit1_reward_zh = "1个月";
        invit2_reward_zh = "6个月";
        invit3_reward_zh = "1个年";
    }

    /**
     * Leaves invit_code and the three per-tier _zh labels null, because those fields have no
     * initializers. The single current reward string fills both invit_reward_en and
     * invit_reward_zh.
     */
    public InviteInfoModel(int invit_count, int invit1_count, int invit2_count, int invit3_count, String invit_reward_current, String invit_reward1, String invit_reward2, String invit_reward3) {
        this.invit_count = invit_count;
        this.invit1_count = invit1_count;
        this.invit2_count = invit2_count;
        this.invit3_count = invit3_count;
        this.invit_reward_en = invit_reward_current;
        this.invit_reward_zh = invit_reward_current;
        this.invit1_reward_en = invit_reward1;
        this.invit2_reward_en = invit_reward2;
        this.invit3_reward_en = invit_reward3;
    }


    public void save() {
        AppData.getPrefs().putObject(KEY, this);
    }

}
