/*
 * Tests, under Robolectric, the first-launch consent screen. With no stored "open" value in the
 * "user_privacy" preferences, or an empty one, it shows a notice with two buttons. Accepting
 * stores "1" and hands on to MyUMShareActivity. Declining finishes the activity, exits with status
 * 0 and stores nothing. A stored "1" skips the notice. Each test seeds preferences before
 * launching, acts, then checks the intent the activity's shadow recorded as the next one started.
 */
package com.garvotro.page;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.doding.unitycontrol.MyUMShareActivity;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {

	/**
	 * Tests write this file before launch so the activity's startup check sees the seeded value.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_privacy", Context.MODE_PRIVATE);
	}

	private FirstPageActivity launch() {
		// setup() runs create, start and resume, so the launch-time decision has already happened
		// when get() returns.
		return Robolectric.buildActivity(FirstPageActivity.class).setup().get();
	}

	private Intent clickLink(FirstPageActivity activity, String title) {
		TextView text = activity.findViewById(R.id.text);
		Spanned notice = (Spanned) text.getText();
		// The asserts below require exactly one ClickableSpan spanning exactly this title, so a
		// span that is wider, narrower or duplicated fails.
		int start = notice.toString().indexOf(title);
		ClickableSpan[] links = notice.getSpans(start, start + title.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals(start, notice.getSpanStart(links[0]));
		assertEquals(start + title.length(), notice.getSpanEnd(links[0]));
		// Calling onClick directly skips touch handling; the resulting VIEW intent is recorded by
		// the shadow, not launched.
		links[0].onClick(text);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	private void assertMainScreenStartedAndFinished(FirstPageActivity activity) {
		// This is null if nothing was started, which makes the next line fail the test.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyUMShareActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstLaunchShowsNoticeAndBothButtons() {
		FirstPageActivity activity = launch();
		TextView text = activity.findViewById(R.id.text);
		assertTrue(text.getText().toString().startsWith("感谢您使用本软件！"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_no).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_yes).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void storedEmptyOpenStillShowsNotice() {
		// An empty value must not count as consent.
		prefs().edit().putString("open", "").commit();
		FirstPageActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_yes).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void serviceLinkOpensServicePage() {
		assertEquals("https://app.example/0-service/", clickLink(launch(), "《用户服务协议》").getDataString());
	}

	@Test
	public void privacyLinkOpensManifestUrl() {
		assertEquals("https://app.example/0-privacy/", clickLink(launch(), "《隐私政策》").getDataString());
	}

	@Test
	public void declineFinishesAndExitsWithZeroStoringNothing() {
		FirstPageActivity activity = launch();
		int[] status = {-1};
		// System.exit would end the test JVM, so this manager records the exit code and throws
		// instead. checkPermission is a no-op so every other check, including resetting the
		// manager, is allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			assertThrows(SecurityException.class, () -> activity.findViewById(R.id.btn_no).performClick());
		} finally {
			// Restoring in finally keeps later tests from having exits blocked even when the
			// assert fails.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertTrue(activity.isFinishing());
		// Declining must leave "open" unset so the notice appears again next launch.
		assertFalse(prefs().contains("open"));
	}

	@Test
	public void agreeStoresConsentAndStartsMainScreen() {
		FirstPageActivity activity = launch();
		activity.findViewById(R.id.btn_yes).performClick();
		assertEquals("1", prefs().getString("open", null));
		assertMainScreenStartedAndFinished(activity);
	}

	@Test
	public void laterLaunchStartsMainScreenAtOnce() {
		prefs().edit().putString("open", "1").commit();
		FirstPageActivity activity = launch();
		// A null view means the notice layout was never shown.
		assertNull(activity.findViewById(R.id.text));
		assertMainScreenStartedAndFinished(activity);
	}
}
