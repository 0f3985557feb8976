/*
 * Robolectric tests for the About, FAQ and chat screens, run through a Host helper whose await
 * returns the activity of a given class once a click has opened it. They check the version text
 * and the two pages the About cards load against the test API server's base URL. They also check
 * the FAQ rows against FaqModel's data, and which chat fragment the sample chat activity shows
 * before and after its pre-chat form is sent.
 */
package com.rennotec.app;

import static com.rennotec.app.InviteTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotec.app.model.FaqModel;
import com.rennotec.app.ui.AboutActivity;
import com.rennotec.app.ui.FaqActivity;
import com.rennotec.app.ui.FaqContentActivity;
import com.rennotec.app.ui.WebActivity;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.chatlog.ZopimChatLogFragment;
import com.zopim.android.sdk.prechat.ZopimChatActivity;
import com.zopim.android.sdk.prechat.ZopimChatFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFaqChatTest {

    @Test
    public void aboutShowsVersionPagesAndFaq() {
        Host host = new Host();
        InviteTest.home(host);
        Activity about = InviteTest.drawer(host, "About");
        assertTrue(about instanceof AboutActivity);
        assertEquals("Version: 1.2.2", text(about, R.id.textVersion));
        int[] cards = {R.id.buttonPrivacy, R.id.buttonTerms};
        String[] pages = {"privacy", "terms"};
        // Each card opens WebActivity on the base URL plus "privacy" or "terms", and finishing the
        // page must bring About back before the next card is clicked.
        for (int i = 0; i < 2; i++) {
            about.findViewById(cards[i]).performClick();
            Activity web = host.await(WebActivity.class);
            WebView view = web.findViewById(R.id.webView);
            assertEquals(Host.server().baseUrl() + pages[i], shadowOf(view).getLastLoadedUrl());
            web.finish();
            host.await(AboutActivity.class);
        }
        about.findViewById(R.id.buttonFaq).performClick();
        host.await(FaqActivity.class);
    }

    @Test
    public void faqListContentAndLiveChat() {
        Host host = new Host();
        Activity faq = host.launch(FaqActivity.class, new Intent());
        // The row views sit inside the first child of the view with id recyclerView.
        ViewGroup rows = (ViewGroup) ((ViewGroup) faq.findViewById(R.id.recyclerView)).getChildAt(0);
        List<FaqModel> list = FaqModel.getDataList();
        // Exactly ten rows are expected, in the same order as FaqModel.getDataList.
        assertEquals(10, rows.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(list.get(i).getTitle(), ((TextView) rows.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        rows.getChildAt(5).performClick();
        Activity content = host.await(FaqContentActivity.class);
        assertEquals(list.get(5).getContent(), text(content, R.id.textContent));
        content.finish();
        host.await(FaqActivity.class);
        // The tenth row opens the live chat screen rather than an answer page.
        rows.getChildAt(9).performClick();
        host.await(ZopimChatActivity.class);
        // After FaqContentActivity's statics are reset, relaunching with the saved intent must
        // still show the sixth answer, so the answer does not depend on static state left by the
        // first launch.
        Host.resetStatics(FaqContentActivity.class);
        assertEquals(list.get(5).getContent(), text(host.launch(FaqContentActivity.class, content.getIntent()), R.id.textContent));
    }

    private static Object fragment(Activity chat) {
        return chat.getFragmentManager().findFragmentById(R.id.chat_fragment_container);
    }

    @Test
    public void sampleChatShowsPreChatThenLog() {
        Host host = new Host();
        // ZopimChat's statics are reset so that no chat state from another test carries over.
        Host.resetStatics(ZopimChat.class);
        SampleChatActivity chat = host.launch(SampleChatActivity.class, new Intent());
        assertTrue(fragment(chat) instanceof ZopimChatFragment);
        ViewGroup form = (ViewGroup) ((ZopimChatFragment) fragment(chat)).getView();
        // Every text field in the pre-chat form is filled, and then the form's last child is
        // clicked as its send button.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText("x");
        }
        form.getChildAt(form.getChildCount() - 1).performClick();
        // A new launch after sending shows the chat log instead of the form.
        assertTrue(fragment(host.launch(SampleChatActivity.class, new Intent())) instanceof ZopimChatLogFragment);

        Host.resetStatics(ZopimChat.class);
        // Even after a reset, the resume-chat action opens straight into the chat log.
        Activity resumed = host.launch(SampleChatActivity.class, new Intent("zopim.action.RESUME_CHAT"));
        assertTrue(fragment(resumed) instanceof ZopimChatLogFragment);
    }
}
