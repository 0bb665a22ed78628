/*
 * Covers sending feedback as a logged-in user. The feedback screen is always reached through
 * settings, the text is typed into the edit field, and the title bar's right button submits it.
 * The tests check that trimming, length and emptiness are tested before any request is made. A
 * successful send must toast thanks and finish the screen. A session ended on the server must lead
 * to logon, with nothing stored.
 */
package com.mivaro.mobile.photo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.TestHost;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.stub.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends TestHost.WithServer {

    @Before
    public void setUp() throws Exception {
        // Each test starts with a fresh logged-in account; its phone number is what the server
        // records as both contact and phone.
        logInNewUser("13800000002", "secret123");
    }

    /** Opens feedback from the settings screen, as a logged-in user does. */
    private FeedbackActivity openFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_feedback).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Checking the target class here makes a wrong route fail clearly, before the intent is
        // used to build a screen.
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the intent settings sent, so it starts with whatever extras
        // settings put on it.
        return Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
    }

    private static void send(FeedbackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText(text);
        feedback.findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void feedbackIsSentThankedAndKept() throws Exception {
        FeedbackActivity feedback = openFeedback();
        send(feedback, "  Albums load slowly on my phone  ");
        // The send is asynchronous, so finishing and the thanks toast are each awaited rather than
        // checked at once.
        TestHost.waitFor(feedback::isFinishing);
        String thanks = feedback.getString(R.string.feedback_success);
        TestHost.waitFor(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.feedback().size());
        LocalServer.Feedback kept = server.feedback().get(0);
        // The leading and trailing spaces are trimmed before the comment is sent.
        assertEquals("Albums load slowly on my phone", kept.comment());
        assertEquals("13800000002", kept.contact());
        assertEquals("13800000002", kept.phone());
    }

    @Test
    public void shortFeedbackIsRefusedAndAnEndedSessionLeadsToLogon() throws Exception {
        FeedbackActivity feedback = openFeedback();
        // "too short" is under the required length and is refused with the ask-for-more toast; the
        // blank text below trims to empty and gets the empty hint. Neither one reaches the server.
        send(feedback, "  too short ");
        String more = feedback.getString(R.string.feedback_more);
        TestHost.waitFor(() -> more.equals(ShadowToast.getTextOfLatestToast()));
        send(feedback, "   ");
        String empty = feedback.getString(R.string.feedback_empty_hint);
        TestHost.waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());

        // With the server's sessions ended, a valid comment is rejected by the server; the app
        // then opens logon, keeps the screen open and stores nothing.
        server.endSessions();
        send(feedback, "Ten or more characters");
        TestHost.waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        assertEquals(LogonActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
