/*
 * Robolectric tests of ActivityResultUtil, a helper activity that the caller starts by intent. The
 * helper either launches the target activity for a result or requests permissions. It then hands
 * the answer to the listener or PermissionCallback and finishes. Because Robolectric records
 * started intents instead of creating activities, startedHelper builds the helper from the
 * recorded intent. The listener records its arguments in answers, so one list comparison checks
 * both what was delivered and how many times.
 */
package com.peldelia.mobile.client.utilsmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.peldelia.permissiongrant.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultUtilTest {
	private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
	private static final int DENIED = PackageManager.PERMISSION_DENIED;

	/** The app's activity that makes the calls. */
	private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> answers = new ArrayList<Object>();

	/** Builds the helper activity from the intent that the call started, as Android would. */
	private ActivityResultUtil startedHelper() {
		// The static calls don't launch anything themselves; they start the helper, and this
		// checks that the intent names it.
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(ActivityResultUtil.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityResultUtil.class, started).setup().get();
	}

	@Test
	public void resultOfTheStartedActivityReachesTheListener() {
		ActivityResultUtil.ActivityResultListener listener = new ActivityResultUtil.ActivityResultListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				answers.addAll(Arrays.asList(requestCode, resultCode, data));
			}
		};
		ActivityResultUtil.startActivityForResult(caller, Activity.class, 7, listener);
		ActivityResultUtil helper = startedHelper();
		ShadowActivity.IntentForResult forResult = shadowOf(helper).getNextStartedActivityForResult();
		assertEquals(Activity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(7, forResult.requestCode);

		Intent data = new Intent().putExtra("k", "v");
		// The result must come back with the request code passed in, 7, and the helper must finish
		// once it has delivered it.
		shadowOf(helper).receiveResult(forResult.intent, Activity.RESULT_OK, data);
		assertEquals(Arrays.<Object>asList(7, Activity.RESULT_OK, data), answers);
		assertTrue(helper.isFinishing());

		// Second round: the helper is recreated between launching the target and getting its
		// result, as happens on a configuration change.
		ActivityResultUtil.startActivityForResult(caller, Activity.class, 8, listener);
		ActivityController<ActivityResultUtil> rotated = Robolectric.buildActivity(ActivityResultUtil.class,
				shadowOf(caller).getNextStartedActivity()).setup();
		// The result has to be matched to this intent, which the first instance launched, even
		// though the recreated instance receives it.
		Intent launched = shadowOf(rotated.get()).getNextStartedActivityForResult().intent;
		ActivityResultUtil recreated = rotated.recreate().get();
		// The latest launch is the helper's own restart, not the target once more.
		assertEquals(-1, shadowOf(recreated).getNextStartedActivityForResult().requestCode);
		// The recreated helper must not launch the target again, yet its result still reaches the
		// listener with code 8, appended after the first round's three values.
		shadowOf(recreated).receiveResult(launched, Activity.RESULT_OK, null);
		assertEquals(Arrays.<Object>asList(7, Activity.RESULT_OK, data, 8, Activity.RESULT_OK, null), answers);

		// With a null listener, the result is ignored, but the helper still has to finish.
		ActivityResultUtil.startActivityForResult(caller, Activity.class, 8, null);
		ActivityResultUtil unheard = startedHelper();
		shadowOf(unheard).receiveResult(shadowOf(unheard).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertTrue(unheard.isFinishing());
	}

	/** Requests perms through the helper, answers with grants as the host would, returns the callback's answer. */
	private List<Object> answer(String[] perms, int[] grants) {
		answers.clear();
		ActivityResultUtil.requestPermissionForResult(caller, 9, perms, new PermissionCallback() {
			@Override
			public void accept(String[] permissions) {
				answers.addAll(Arrays.asList("accept", Arrays.asList(permissions)));
			}

			@Override
			public void denied(String[] permissions) {
				answers.addAll(Arrays.asList("denied", Arrays.asList(permissions)));
			}

			@Override
			public void allDenied(String[] permissions) {
				answers.addAll(Arrays.asList("allDenied", Arrays.asList(permissions)));
			}
		});
		ActivityResultUtil helper = startedHelper();
		// The helper passes the caller's request code 9 and the same permissions on to the system.
		ShadowActivity.PermissionsRequest request = shadowOf(helper).getLastRequestedPermission();
		assertEquals(9, request.requestCode);
		assertArrayEquals(perms, request.requestedPermissions);
		// Until the permission answer arrives, no callback may have run.
		assertTrue(answers.isEmpty());
		// The test delivers the system's answer directly, as the host would.
		helper.onRequestPermissionsResult(9, perms, grants);
		assertTrue(helper.isFinishing());
		return answers;
	}

	@Test
	public void permissionAnswerIsSplitIntoAcceptDeniedAndAllDenied() {
		String camera = "android.permission.CAMERA";
		String audio = "android.permission.RECORD_AUDIO";
		String[] perms = {camera, audio};
		// Both granted gives accept with both permissions; one refusal gives denied with just the
		// refused one, audio; two refusals give allDenied with both.
		assertEquals(Arrays.asList("accept", Arrays.asList(perms)),
				answer(perms, new int[] {GRANTED, GRANTED}));
		assertEquals(Arrays.asList("denied", Arrays.asList(audio)),
				answer(perms, new int[] {GRANTED, DENIED}));
		assertEquals(Arrays.asList("allDenied", Arrays.asList(perms)),
				answer(perms, new int[] {DENIED, DENIED}));
	}
}
