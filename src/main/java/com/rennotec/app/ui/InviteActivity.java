/*
 * Shows the user's invite counts, rewards and invite code, and lets the user share an invite
 * message. The screen is filled at once from the copy cached in AppData, then refreshed when the
 * server returns new info. Reward texts come from either English or Chinese fields, chosen by the
 * current locale's language. bindInviteInfo is the only method that writes the views, so it runs
 * on creation and again after each successful fetch.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennotec.app.R;
import com.rennotec.app.data.AppData;
import com.rennotec.app.callback.InviteInfoListener;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.model.InviteInfoModel;
import com.rennotec.app.network.ApiCalls;
import com.rennotec.app.util.ShareUtils;

import java.util.Locale;

public class InviteActivity extends CustomActivity implements View.OnClickListener {

    private Button inviteButton;
    private TextView inviteCountText;
    private TextView invite1CountText;
    private TextView invite2CountText;
    private TextView invite3CountText;

    private TextView rewardTotalText;
    private TextView invite1RewardText;
    private TextView invite2RewardText;
    private TextView invite3RewardText;

    private TextView inviteCodeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invit);
        setupToolbar(getString(R.string.invite_friends));

        inviteCountText = (TextView) findViewById(R.id.invite_num_txt);
        invite1CountText = (TextView) findViewById(R.id.invite_num1_txt);
        invite2CountText = (TextView) findViewById(R.id.invite_num2_txt);
        invite3CountText = (TextView) findViewById(R.id.invite_num3_txt);

        rewardTotalText = (TextView) findViewById(R.id.reward_total_txt);
        invite1RewardText = (TextView) findViewById(R.id.invite_reward1_txt);
        invite2RewardText = (TextView) findViewById(R.id.invite_reward2_txt);
        invite3RewardText = (TextView) findViewById(R.id.invite_reward3_txt);

        inviteCodeText = (TextView) findViewById(R.id.txt_invit_code);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(this);

        // The cached info is bound first so the screen is never blank. If the request succeeds,
        // loadInviteInfo overwrites it; on error the cached values stay.
        bindInviteInfo();
        loadInviteInfo();
    }

    private void bindInviteInfo() {
        InviteInfoModel info = AppData.getInviteInfo();

        inviteCountText.setText(Integer.toString(info.invit_count));
        invite1CountText.setText(Integer.toString(info.invit1_count));
        invite2CountText.setText(Integer.toString(info.invit2_count));
        invite3CountText.setText(Integer.toString(info.invit3_count));

        Locale locale = getCurrentLocale();
        inviteCodeText.setText(info.invit_code);
        // Only the language code "en" selects the English reward texts. Any other language, for
        // example "fr", falls back to the Chinese fields.
        if (locale.getLanguage().equals("en")) {
            rewardTotalText.setText(info.invit_reward_en);
            invite1RewardText.setText(info.invit1_reward_en);
            invite2RewardText.setText(info.invit2_reward_en);
            invite3RewardText.setText(info.invit3_reward_en);
        } else {
            rewardTotalText.setText(info.invit_reward_zh);
            invite1RewardText.setText(info.invit1_reward_zh);
            invite2RewardText.setText(info.invit2_reward_zh);
            invite3RewardText.setText(info.invit3_reward_zh);
        }
    }

    private void loadInviteInfo() {
        ApiCalls.getInviteInfo(AppData.getUser().id, new InviteInfoListener() {
            @Override
            public void onInviteInfo(InviteInfoModel info) {
                // The response is stored before rebinding because bindInviteInfo reads from
                // AppData, not from the callback argument.
                AppData.setInviteInfo(info);
                bindInviteInfo();
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    public void onClick(View view) {
        // Only the invite button is handled. Clicks from any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.btn_invite:
                shareInvite();
                break;
        }
    }

    private void shareInvite() {
        String appName = getString(R.string.app_name);
        String title = getString(R.string.app_name);
        // The app name fills the first two placeholders and the share link fills the third.
        String text = String.format("Your friend has invited you to install %s. Install %s, it will allow you to access blocked content and you can unblock all social apps like Whatsapp, Viber, Skype, Facebook, and imo etc... %s", appName, appName, ShareUtils.getAppLink());

        ShareUtils.shareText(activity, title, text);
    }
}
