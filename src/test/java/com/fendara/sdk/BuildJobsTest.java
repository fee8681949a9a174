/*
 * Exercises the SDK parts that need no login server: the version program's console output, the
 * client-side checks of the login, bind, reset-password and revise-password forms, a crypto round
 * trip, zipping and unzipping a folder, and the extension's Trace and ForceStop functions. The
 * form tests share one helper. It fills fields in pairs, clicks a button and compares the shown
 * toast with a named string resource. The inherited events list must stay empty, which shows that
 * a failed check reaches nothing beyond the screen.
 */
package com.fendara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.fendara.sdk.activity.BindAccountActivity;
import com.fendara.sdk.activity.GetVerifyCodeActivity;
import com.fendara.sdk.activity.LoginActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.ResetPasswordActivity;
import com.fendara.sdk.activity.RevisePasswordActivity;
import com.fendara.sdk.activity.SignUpActivity;
import com.fendara.sdk.platform.SdkTest;
import com.fendara.sdk.util.ResourcesUtil;
import com.fendara.sdk.util.SimpleCrypto;
import com.fendara.sdk.util.ZipUtil;
import com.ixvavia.ext.ixvavia.IxvaViaExtension;
import com.ixvavia.ext.ixvavia.func.ForceStop;

import me.wellevio.evolve.GetVersionCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What runs without the server: the version program, the forms' checks, crypto, zip, Trace and ForceStop. */
public class BuildJobsTest extends SdkTest {
	/**
	 * A fresh folder for each test; the zip test builds its source tree, archive and output inside
	 * it, and JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void versionProgramPrintsItsVersion() {
		// System.out is swapped for a buffer so the program's output can be captured; the original
		// is kept so the finally block can restore it even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// trim drops any trailing line separator, so the check does not depend on the platform's
		// line ending.
		assertEquals("1.0.4", printed.toString().trim());
	}

	/** Sets the fields, clicks button, and expects the toast of the string named toastName. */
	private void check(Activity screen, String button, String toastName, String... idValues) {
		// idValues holds id/value pairs, hence the step of two; an odd-length array would index
		// past the end. The id checkBoxagree sets the terms box from "true" or "false" instead of
		// typing text.
		for (int i = 0; i < idValues.length; i += 2) {
			if (idValues[i].equals("checkBoxagree")) {
				((CheckBox) view(screen, "checkBoxagree")).setChecked(Boolean.parseBoolean(idValues[i + 1]));
			} else {
				type(screen, idValues[i], idValues[i + 1]);
			}
		}
		click(screen, button);
		// settle lets the click's work run so the toast exists before it is read.
		settle();
		// The expected text is resolved from the resource name at run time, and toastName is the
		// assertion message, so a failure names the check that broke.
		assertEquals(toastName, screen.getString(ResourcesUtil.getStringId(screen, toastName)), toast());
	}

	@Test
	public void loginChecksShowTheirToastAndSendNothing() {
		init(false);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each call sets only the fields it lists and keeps the rest, so the cases walk the checks
		// in order: empty account, then a malformed address with a password still typed, then an
		// empty password with a valid address.
		check(screen, "loginbutton", "OTKAccountIsEmpty", "email", "", "password", "secret1");
		check(screen, "loginbutton", "OTKAccountIsIncorrect", "email", "not-an-email");
		check(screen, "loginbutton", "OTKPasswordIsEmpty", "email", "a@b.com", "password", "");
		// No event reached the game, so none of the failed checks went further.
		assertTrue(events.isEmpty());

		// Apart from the checks, each link opens its own screen: sign-up, the verify-code screen
		// for a forgotten password, and back to the first login screen.
		click(screen, "signup");
		next(SignUpActivity.class);
		click(screen, "forgotpassword");
		next(GetVerifyCodeActivity.class);
		click(screen, "backc");
		next(LoginNewUserActivity.class);
	}

	@Test
	public void formChecksShowTheirOwnToasts() {
		BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		// Fields persist between calls, so each case fixes the previous fault and adds one new
		// one: the mismatched confirmation is tested only once a password is set, and the unticked
		// terms box only once the confirmation matches.
		check(bind, "bindbutton", "OTKAccountIsEmpty", "email", "");
		check(bind, "bindbutton", "OTKAccountIsIncorrect", "email", "x@");
		check(bind, "bindbutton", "OTKPasswordIsEmpty", "email", "a@b.com", "uppassword", "");
		check(bind, "bindbutton", "OTKPasswordIncorrectPleaseEnterAgain", "uppassword", "abc123", "confirmpassword", "abc124");
		check(bind, "bindbutton", "Pleaseagreetotheterms", "confirmpassword", "abc123", "checkBoxagree", "false");

		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		check(reset, "resetpasswordbutton", "OTKPasswordIsEmpty", "upnewpassword", "");
		// ab_12 has five characters, one below the six that the message names.
		check(reset, "resetpasswordbutton", "OTKPleaseEnterASixToSixteenDigitPassword", "upnewpassword", "ab_12");
		check(reset, "resetpasswordbutton", "OTKPasswordIncorrectPleaseEnterAgain", "upnewpassword", "abc123", "confirmnewpassword", "abc12");
		check(reset, "resetpasswordbutton", "Pleaseagreetotheterms", "confirmnewpassword", "abc123", "checkBoxagree", "false");

		RevisePasswordActivity revise = Robolectric.buildActivity(RevisePasswordActivity.class).setup().get();
		check(revise, "resetpasswordbutton", "OTKoldPasswordIsEmpty", "originalpassword", "");
		check(revise, "resetpasswordbutton", "OTKnewPasswordIsEmpty", "originalpassword", "old123", "upnewpassword", "");
		// Twenty-one digits, above the sixteen that the message names.
		check(revise, "resetpasswordbutton", "OTKPleaseEnterASixToSixteenDigitPassword", "upnewpassword", "123456789012345678901");
		check(revise, "resetpasswordbutton", "OTKPasswordIncorrectPleaseEnterAgain", "upnewpassword", "abc123", "confirmnewpassword", "abc");
		check(revise, "resetpasswordbutton", "Pleaseagreetotheterms", "confirmnewpassword", "abc123", "checkBoxagree", "false");
		assertTrue(events.isEmpty());

		// The policy link of each form must pop up a window on its application.
		for (Activity screen : new Activity[] { bind, reset, revise }) {
			click(screen, "policy");
			assertNotNull(shadowOf(screen.getApplication()).getLatestPopupWindow());
		}
	}

	@Test
	public void cryptoGivesTheTextBack() throws Exception {
		// The seed is a public static field, so assigning it changes it for every later use in the
		// same test JVM.
		SimpleCrypto.SEED_16_CHARACTER = "fendara16charseed";
		String sealed = SimpleCrypto.getInstance().encrypt("uid=7|level 3");
		// The sealed text must differ from the plain text and decrypt back to it exactly,
		// separators and spaces included.
		assertNotEquals("uid=7|level 3", sealed);
		assertEquals("uid=7|level 3", SimpleCrypto.getInstance().decrypt(sealed));
	}

	@Test
	public void zipRoundTripsAndRefusesEscapingEntries() throws Exception {
		// A nested folder and a top-level file check that both depth and siblings survive the
		// round trip.
		File source = tmp.newFolder("save");
		new File(source, "deep/er").mkdirs();
		Files.write(new File(source, "deep/er/a.txt").toPath(), "alpha".getBytes());
		Files.write(new File(source, "b.txt").toPath(), "beta".getBytes());
		File zip = new File(tmp.getRoot(), "save.zip");
		ZipUtil.zipFolder(source.getPath(), zip.getPath());
		File out = tmp.newFolder("out");
		// The archive keeps the source folder's own name as its root, which is why the files are
		// read back under save/ in the output.
		ZipUtil.unZipFolder(zip.getPath(), out.getPath());
		assertEquals("alpha", new String(Files.readAllBytes(new File(out, "save/deep/er/a.txt").toPath())));
		assertEquals("beta", new String(Files.readAllBytes(new File(out, "save/b.txt").toPath())));

		// A hand-made archive whose only entry path climbs one level above the output folder.
		File evil = new File(tmp.getRoot(), "evil.zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil))) {
			zos.putNextEntry(new ZipEntry("../escaped.txt"));
			zos.write(1);
			zos.closeEntry();
		}
		try {
			// Extracting it must throw SecurityException, and nothing may appear one level up, in
			// the temporary root.
			ZipUtil.unZipFolder(evil.getPath(), out.getPath());
			fail("entry outside the folder was written");
		} catch (SecurityException expected) {
			assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		}
	}

	@Test
	public void traceReachesTheLogAndForceStopEndsTheProcessWithoutRoot() throws Exception {
		// The extension is initialized before a context is made; its functions are then looked up
		// by name in the context's map.
		IxvaViaExtension extension = new IxvaViaExtension();
		extension.initialize();
		FREContext context = extension.createContext("ixvavia");
		// Trace gets one string argument, and the test finds that exact message in the log under
		// the extension's package tag.
		context.getFunctions().get("Trace").call(context, new FREObject[] { FREObject.newObject("level 3 reached") });
		assertTrue(ShadowLog.getLogsForTag("com.ixvavia.ext.ixvavia").stream()
				.anyMatch(item -> item.msg.equals("level 3 reached")));
		// a pid of no process: the root shell's kill finds nothing (or there is no su)
		ShadowProcess.setPid(Integer.MAX_VALUE);
		// ForceStop takes no arguments; wasKilled reports Process.killProcess calls, so the
		// process must be ended through that call even when the root shell does nothing.
		context.getFunctions().get(ForceStop.KEY).call(context, new FREObject[0]);
		assertTrue(ShadowProcess.wasKilled(Integer.MAX_VALUE));
	}
}
