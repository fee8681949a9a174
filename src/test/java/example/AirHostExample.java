package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.ResourcesUtil;
import com.fendara.standin.FendaRaServer;
import com.ixvavia.ext.fendara.FendaRaExtension;
import com.ixvavia.ext.ixvavia.IxvaViaExtension;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The AIR runtime's part (README): loads both extensions, calls their functions as a game would,
 * forwards its activity's states and results and prints every status event. (No ForceStop: it
 * kills the process it runs in.)
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	static final AndroidActivityWrapper AIR = AndroidActivityWrapper.GetAndroidActivityWrapper();
	final List<String> events = new ArrayList<>();

	/** The AIR activity: it tells the extensions of its states and results. */
	public static class AirActivity extends Activity {
		@Override protected void onResume() { super.onResume(); AIR.onStateChanged(ActivityState.RESUMED); }
		@Override protected void onPause() { AIR.onStateChanged(ActivityState.PAUSED); super.onPause(); }
		@Override protected void onDestroy() { AIR.onStateChanged(ActivityState.DESTROYED); super.onDestroy(); }
		@Override protected void onActivityResult(int request, int result, Intent data) { AIR.onActivityResult(request, result, data); }
	}

	@Test
	public void runTheGame() throws Exception {
		FendaRaServer server = FendaRaServer.shared();
		ShadowLog.stream = System.out; // logcat
		FREContext.statusListener = (context, code, level) -> {
			System.out.println("status event: " + code + " " + level);
			events.add(code);
		};
		ActivityController<AirActivity> host = Robolectric.buildActivity(AirActivity.class);
		AIR.setActivity(host.get());
		host.setup();

		FREExtension fendaraExt = new FendaRaExtension(), ixvaviaExt = new IxvaViaExtension();
		fendaraExt.initialize();
		ixvaviaExt.initialize();
		FREContext fendara = fendaraExt.createContext(""), ixvavia = ixvaviaExt.createContext("");

		call(fendara, "FendaRaInit", "game1", "ch1", false);
		until(FendaRaPlatform::isInit, "init"); // the server's answer
		call(fendara, "FendaRaLogin");
		click(screen(), "quickstart"); // the player taps quick start on the sign-in screen
		until(() -> events.contains("fendara_login"), "fendara_login");
		call(fendara, "FendaRaRecordLevel", "s1", 5, "Hero", "north");
		call(fendara, "FendaRaSetLanguage", "zh_TW");
		call(fendara, "FendaRaPay", "s1", "cp-1", "gem100", "Gems", "100 gems", 1, 4.99, 4.99, "ext");
		click(screen(), "close"); // the player closes the payment centre
		until(() -> events.contains("fendara_pay"), "fendara_pay");

		host.pause().resume(); // the float button hides and comes back
		host.get().startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
		shadowOf(host.get()).receiveResult(new Intent(Intent.ACTION_PICK), Activity.RESULT_OK, null);

		call(ixvavia, "Trace", "hello from ActionScript");
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/game.apk", ex -> {
			ex.sendResponseHeaders(200, 8192);
			ex.getResponseBody().write(new byte[8192]);
			ex.close();
		});
		web.start();
		call(ixvavia, "AutoUpdate", "http://127.0.0.1:" + web.getAddress().getPort() + "/game.apk", "game.apk");
		until(() -> events.contains("ixvavia_updatecomplete"), "ixvavia_updatecomplete");
		System.out.println("started: " + shadowOf(host.get().getApplication()).getNextStartedActivity());
		web.stop(0);

		host.destroy();
		fendaraExt.dispose();
		ixvaviaExt.dispose();
		System.out.println("server: " + server.orders.size() + " order, " + server.levels.size() + " level line");
	}

	/** The ActionScript call ext.call(name, args...): each argument becomes an FREObject. */
	void call(FREContext context, String name, Object... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			objects[i] = a instanceof String ? FREObject.newObject((String) a) : a instanceof Integer
					? FREObject.newObject((Integer) a) : a instanceof Double ? FREObject.newObject((Double) a)
					: FREObject.newObject((Boolean) a);
		}
		System.out.println("call " + name);
		context.getFunctions().get(name).call(context, objects);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread (the SDK's server answers arrive there) until done holds. */
	static void until(BooleanSupplier done, String what) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 250) throw new AssertionError("no " + what);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The screen the SDK has just opened, as Android would show it. */
	@SuppressWarnings("unchecked")
	static Activity screen() throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(AIR.getActivity().getApplication()).getNextStartedActivity()) != null, "screen");
		Class<?> type = Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity((Class<? extends Activity>) type, next[0]).setup().get();
	}

	static void click(Activity screen, String id) {
		screen.findViewById(ResourcesUtil.getViewID(screen, id)).performClick();
	}
}
