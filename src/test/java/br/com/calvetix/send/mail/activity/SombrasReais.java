/*
 * Robolectric shadows for the tests. Four of them let the platform's tab classes run their own
 * code, and ActivityReal answers getParent from the real mParent field. GravadorSemAudio makes
 * recording fail, and SdkSandboxReal keeps the platform from treating any intent as an SDK sandbox
 * activity.
 */
package br.com.calvetix.send.mail.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * Test-side shadows, registered in robolectric.properties, that let Robolectric run the real
 * TabActivity, ActivityGroup, TabHost and LocalActivityManager, so each tab's activity is
 * created inside MenuActivity as on a device.
 */
public class SombrasReais {

	/** Answers the real parent that the tab host gave the activity. */
	@Implements(Activity.class)
	public static class ActivityReal extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			// Reads mParent, the parent the platform set on the activity, so a tab's activity sees
			// MenuActivity.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupReal extends ActivityReal {
	}

	@Implements(TabActivity.class)
	public static class TabActivityReal extends ActivityReal {
	}

	/**
	 * An empty body replaces no method, so the real TabHost code runs.
	 */
	@Implements(TabHost.class)
	public static class TabHostReal extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecReal {
	}

	/**
	 * A device recorder that takes no audio: stop fails as it does right after start, and prepare
	 * fails when the output file's folder is missing. Given by @Config only.
	 */
	@Implements(MediaRecorder.class)
	public static class GravadorSemAudio extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			// The output path must be set before prepare, or getOutputPath gives no file to check.
			if (!new File(getOutputPath()).getParentFile().isDirectory()) {
				// lancar throws the checked IOException from a method that declares none. The cast
				// to E is erased, so the IOException itself reaches the caller.
				GravadorSemAudio.<RuntimeException>lancar(new IOException("pasta ausente"));
			}
			super.prepare();
		}

		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed");
		}

		private static <E extends Throwable> void lancar(Throwable e) throws E {
			throw (E) e;
		}
	}

	/** The SDK sandbox does not run under Robolectric: no intent is one of its activities. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false, minSdk = 34)
	public static class SdkSandboxReal {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, whatever the intent.
			return false;
		}
	}
}
