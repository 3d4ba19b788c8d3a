/*
 * Runs the demo app under Robolectric in the roles of the system and the user. It keeps its own
 * back stack of activity controllers, starts each activity the app asks for, delivers a finish
 * result to the activity below, and answers permission requests and other system screens. Screens,
 * clicks, toasts, dialogs, starts, finishes and bridge calls each become a line in an event log
 * that tests search with saw and count. Most actions end in pump, which idles the main looper and
 * then runs the report, start and finish passes until several rounds in a row change nothing.
 * Starts and results are only processed when tests act through these methods rather than on the
 * activities directly.
 */
package com.example.demo_ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the demo under Robolectric: starts the activities the app asks for, hands results
 * back, and reports toasts, dialogs and activities as they happen. Used by the tests and by DemoLauncher.
 */
public class AppHost {

	/** One activity on the host's back stack. */
	private static class Entry {
		/**
		 * Drives this activity's lifecycle; top(), find() and the finish pass read the activity
		 * from it.
		 */
		final ActivityController<? extends Activity> controller;
		/**
		 * The code the activity was started with; -1 means it was not started for a result, so its
		 * finish is logged without a result and nothing is delivered to the activity below.
		 */
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	/**
	 * Back stack in start order; the last entry is the top activity.
	 */
	private final List<Entry> stack = new ArrayList<Entry>();
	/**
	 * Append-only log that saw and count search; events() returns this list itself.
	 */
	private final List<String> events = new ArrayList<String>();
	private final boolean print;
	/**
	 * Index into the app's shown-toast list; only toasts past it are reported, so each toast is
	 * logged once.
	 */
	private int toastsSeen;
	/**
	 * Same as toastsSeen, for the shown-dialog list.
	 */
	private int dialogsSeen;
	/** The activity waiting for a screen of the system (the permission request, the settings page) and its request. */
	private Activity waiting;
	/**
	 * Request code to answer the waiting activity with, on back or on a permission answer.
	 */
	private int waitingFor;
	/**
	 * True when the waiting screen is a runtime permission request rather than another system
	 * page; it decides whether onRequestPermissionsResult or onActivityResult is delivered.
	 */
	private boolean permissionAsked;

	public AppHost(boolean print) {
		this.print = print;
	}

	/** A fresh copy of the stand-in's default data file, for one run to change. */
	public static File dataFile() throws Exception {
		// A new temp file on each call, deleted when the JVM exits, so one test's edits never
		// reach another test.
		File copy = File.createTempFile("backend-data", ".json");
		copy.deleteOnExit();
		// The source path is relative to the working directory of the test run.
		Files.copy(new File("stubs/sdkbackend/backend-data.json").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return copy;
	}

	/** Changes top-level values of a data file ("key", value, ...); a null value removes the key. */
	public static void setData(File file, Object... keyValues) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// Keys and values are read in pairs; a trailing key with no value is ignored.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			data.put((String) keyValues[i], keyValues[i + 1]);
		}
		// The whole file is rewritten, indented by 2.
		Files.write(file.toPath(), data.toString(2).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Starts the launcher activity that the manifest names (the splash), as the system would after the manifest's
	 * Application has run, and returns the MyActivity that it starts.
	 */
	public MyActivity startMain() {
		Application app = RuntimeEnvironment.getApplication();
		// Asks the package manager for the manifest's launcher intent rather than naming an
		// activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = ReflectionHelpers.loadClass(getClass().getClassLoader(), launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch);
		// The root entry gets -1, so its finish is never delivered to anything.
		stack.add(new Entry(controller, -1));
		event("[activity] start " + type.getSimpleName());
		// setup takes the activity through create to resume and makes it visible before its labels
		// are read.
		controller.setup();
		screen(controller.get());
		// Pumping lets the launcher activity start MyActivity, which find then looks up.
		pump();
		return find(MyActivity.class);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T find(Class<T> type) {
		// Searches from the top down, so the most recently started instance of the type wins; null
		// if none is on the stack.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (type.isInstance(stack.get(i).controller.get())) {
				return (T) stack.get(i).controller.get();
			}
		}
		return null;
	}

	public List<String> events() {
		return events;
	}

	public boolean saw(String text) {
		return count(text) > 0;
	}

	/** How many recorded events contain the text. */
	public int count(String text) {
		int n = 0;
		for (String e : events) {
			// Matches substrings, e.g. a finish logged as result 511 {code=0} counts once for
			// code=0.
			n += e.contains(text) ? 1 : 0;
		}
		return n;
	}

	/** Runs the main looper and the host's work until nothing happens for a while (background requests included). */
	public void pump() {
		// quiet counts idle rounds in a row: 8 rounds of about 25 ms each end the pump, and a 15 s
		// ceiling stops work that never settles.
		int quiet = 0;
		long end = System.currentTimeMillis() + 15000;
		while (quiet < 8 && System.currentTimeMillis() < end) {
			boolean busy = step();
			quiet = busy ? 0 : quiet + 1;
			// The sleep gives background threads such as backend requests time to post their
			// results to the main looper.
			sleep(25);
		}
	}

	/** Pumps until the condition holds; false when it never did. */
	public boolean waitFor(BooleanSupplier condition) {
		// Uses the same 15 s ceiling as pump, then gives up and returns false.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				// After the condition holds, follow-on work is pumped too, so the caller sees a
				// settled state.
				pump();
				return true;
			}
			sleep(25);
		}
		return false;
	}

	private boolean step() {
		// Checked before idling, since idling empties the queue and would hide that there was
		// work.
		boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
		shadowOf(Looper.getMainLooper()).idle();
		// The non-short-circuit | runs every pass in every round; with || a reported toast would
		// put off starting a queued activity to a later round.
		busy |= reportToasts() | reportDialogs() | startActivities() | finishActivities();
		return busy;
	}

	/** Clicks a view of the top activity by its id name, e.g. btn_demo_zendanix_login. */
	public void click(String idName) {
		Activity activity = top();
		// getIdentifier returns 0 for an unknown name, which is then reported as a missing view.
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		View view = id == 0 ? null : activity.findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
		}
		event("[click] " + idName);
		view.performClick();
		pump();
	}

	/** Clicks the index-th clickable view (in layout order) of the top activity. */
	public void clickNth(int index) {
		List<View> clickable = new ArrayList<View>();
		// Views are collected depth-first with each parent before its children, and that order is
		// what the index refers to.
		collectClickable(top().getWindow().getDecorView(), clickable);
		event("[click] " + top().getClass().getSimpleName() + " control " + index);
		clickable.get(index).performClick();
		pump();
	}

	/**
	 * Clicks a button of the latest showing dialog by its label (or, for a blank label, "#positive" etc.); "#back"
	 * presses back on the dialog; "#N" clicks its N-th clickable control (e.g. an icon without a label).
	 */
	public void dialogButton(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so it must also still be showing.
		if (dialog == null || !dialog.isShowing()) {
			throw new IllegalStateException("no dialog is showing");
		}
		event("[click] dialog " + label);
		if ("#back".equals(label)) {
			dialog.onBackPressed();
			pump();
			return;
		}
		// "#N" indexes the dialog's clickable views in the same order clickNth uses.
		if (label.matches("#\\d+")) {
			List<View> clickable = new ArrayList<View>();
			collectClickable(dialog.getWindow().getDecorView(), clickable);
			clickable.get(Integer.parseInt(label.substring(1))).performClick();
			pump();
			return;
		}
		if (dialog instanceof AlertDialog) {
			// Buttons are tried in the order positive, neutral, negative, and the first one whose
			// name or label matches is clicked.
			int[] which = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE };
			String[] names = { "#positive", "#neutral", "#negative" };
			for (int i = 0; i < which.length; i++) {
				View button = ((AlertDialog) dialog).getButton(which[i]);
				if (button != null && (label.equals(names[i]) || label.contentEquals(((TextView) button).getText()))) {
					button.performClick();
					pump();
					return;
				}
			}
		}
		// When no button matches, the first TextView in the dialog whose text equals the label
		// exactly is used.
		View view = findText(dialog.getWindow().getDecorView(), label);
		if (view == null) {
			throw new IllegalArgumentException("no control '" + label + "' on the dialog");
		}
		// Climbs to the first clickable ancestor, so a label inside a clickable row clicks the
		// row; the climb stops at the root view.
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		pump();
	}

	/** Calls a method of the JavaScript bridge of the top activity's WebView, as the page would. */
	public Object js(String method, Object... args) throws Exception {
		// Uses the first WebView found depth-first in the top activity.
		WebView webView = findWebView(top().getWindow().getDecorView());
		ShadowWebView shadow = shadowOf(webView);
		Object bridge = null;
		// Reads the shadow's registry of interfaces by reflection; the bridge is whichever
		// registered object the map yields last, which is the only one when a single bridge is
		// registered.
		for (String name : ReflectionHelpers.<java.util.Map<String, Object>>getField(shadow, "javascriptInterfaces").keySet()) {
			bridge = shadow.getJavascriptInterface(name);
		}
		for (Method m : bridge.getClass().getMethods()) {
			// Matches by name and argument count only, so the first overload with that count wins;
			// boxed ints and booleans are unboxed by invoke.
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				event("[js] " + method + "(" + join(args) + ")");
				Object result = m.invoke(bridge, args);
				if (result != null) {
					event("[js] " + method + " -> " + result);
				}
				// Pumps so that toasts, finishes and starts caused by the call are logged before
				// the result is returned.
				pump();
				return result;
			}
		}
		throw new IllegalArgumentException("no bridge method " + method + "/" + args.length);
	}

	/** Follows a link on the top page's WebView, as a tap on it would. */
	public void follow(String url) {
		WebView webView = findWebView(top().getWindow().getDecorView());
		// Goes through the client's shouldOverrideUrlLoading, as a tap does, so the client decides
		// what to load and whether the bridge is kept.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
		pump();
	}

	/** The object that the top page's WebView hands to its pages under that name, or null. */
	public Object bridge(String name) {
		return shadowOf(findWebView(top().getWindow().getDecorView())).getJavascriptInterface(name);
	}

	public String loadedUrl() {
		// This includes javascript: URLs that the app loads to call the page.
		return shadowOf(findWebView(top().getWindow().getDecorView())).getLastLoadedUrl();
	}

	public void back() {
		// A system page other than a permission request is cancelled by back: the asker gets
		// RESULT_CANCELED with its request code. A pending permission request is not affected by
		// back, which goes to the top activity instead.
		if (waiting != null && !permissionAsked) {
			event("[back] system page for " + waitingFor);
			Activity asker = waiting;
			// Cleared before the callback, so a new system screen started from onActivityResult is
			// not wiped out afterwards.
			waiting = null;
			shadowOf(asker).callOnActivityResult(waitingFor, Activity.RESULT_CANCELED, null);
			pump();
			return;
		}
		event("[back] " + top().getClass().getSimpleName());
		top().onBackPressed();
		pump();
	}

	/** pause, resume, stop, restart, destroy or recreate the top activity. */
	public void lifecycle(String step) {
		// Acts on the top controller in the stack, never on a system page.
		ActivityController<? extends Activity> controller = stack.get(stack.size() - 1).controller;
		event("[lifecycle] " + step + " " + controller.get().getClass().getSimpleName());
		if ("pause".equals(step)) {
			controller.pause();
		} else if ("resume".equals(step)) {
			controller.resume();
		} else if ("stop".equals(step)) {
			// A stop must follow a pause, so both are run here.
			controller.pause().stop();
		} else if ("restart".equals(step)) {
			controller.restart().resume();
		} else if ("destroy".equals(step)) {
			controller.pause().stop().destroy();
			// The entry is removed directly: unlike a finish, nothing is delivered to the activity
			// below and that activity is not resumed.
			stack.remove(stack.size() - 1);
		} else if ("recreate".equals(step)) {
			// The entry stays, and the controller carries the recreated activity.
			controller.recreate();
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		pump();
	}

	private boolean reportToasts() {
		Application app = RuntimeEnvironment.getApplication();
		// Toasts shown anywhere in the app, in order; toastsSeen marks how many are already
		// logged.
		List<Toast> toasts = shadowOf(app).getShownToasts();
		boolean any = false;
		while (toastsSeen < toasts.size()) {
			Toast toast = toasts.get(toastsSeen++);
			// The toast text is read from a private field of the shadow by reflection.
			Object text = ReflectionHelpers.getField(shadowOf(toast), "text");
			event("[toast] " + text);
			any = true;
		}
		return any;
	}

	private boolean reportDialogs() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		boolean any = false;
		while (dialogsSeen < dialogs.size()) {
			Dialog dialog = dialogs.get(dialogsSeen++);
			StringBuilder text = new StringBuilder("[dialog] " + dialog.getClass().getSimpleName());
			if (dialog instanceof AlertDialog) {
				ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
				// Alert dialogs are logged with title, message and the labels of the buttons they
				// have.
				text.append(" title=\"").append(shadow.getTitle()).append("\" message=\"").append(shadow.getMessage()).append("\" buttons=");
				JSONArray buttons = new JSONArray();
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
					TextView button = ((AlertDialog) dialog).getButton(which);
					if (button != null) {
						buttons.put(button.getText().toString());
					}
				}
				text.append(buttons);
			} else {
				List<String> texts = new ArrayList<String>();
				// Other dialogs are logged with their visible labels.
				collectTexts(dialog.getWindow().getDecorView(), texts);
				text.append(" ").append(texts);
			}
			event(text.toString());
			any = true;
		}
		return any;
	}

	/** A screen of the system started for a result: the runtime permission request, or e.g. the settings page. */
	private void systemScreen(Intent intent, int requestCode) {
		// The asker is whatever activity was on top when the unresolved start was found.
		waiting = top();
		waitingFor = requestCode;
		// A runtime permission request is recognised by the action of the intent the platform
		// starts for it.
		permissionAsked = "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
		if (permissionAsked) {
			event("[permission] request " + Arrays.toString(shadowOf(waiting).getLastRequestedPermission().requestedPermissions)
					+ " for " + requestCode);
		} else {
			event("[activity] start system page " + intent.getAction() + " " + intent.getData() + " for " + requestCode);
		}
	}

	/** Answers the open permission request as the system does once the user allows all it asks for (on the settings page: allows them there). */
	public void grant() {
		answerPermissions(true);
	}

	/** Answers the open permission request as the system does once the user denies it (on the settings page: turns them off). */
	public void deny() {
		answerPermissions(false);
	}

	/**
	 * Changes the app's permission state first, so checks made in the callback already see it. A
	 * real request then gets one result per permission, all granted or all denied. On a settings
	 * page only the state changes, and the asker hears nothing until back() cancels the page.
	 */
	private void answerPermissions(boolean granted) {
		if (waiting == null) {
			throw new IllegalStateException("no permission request or settings page is open");
		}
		// The permissions of the asker's last request are also used when a settings page is open.
		String[] permissions = shadowOf(waiting).getLastRequestedPermission().requestedPermissions;
		event("[permission] " + (granted ? "grant " : "deny ") + Arrays.toString(permissions));
		if (granted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		} else {
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
		}
		if (permissionAsked) {
			int[] results = new int[permissions.length];
			Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			Activity asker = waiting;
			// Cleared before the callback, as in back(), so a new request made from the callback
			// is not wiped out.
			waiting = null;
			asker.onRequestPermissionsResult(waitingFor, permissions, results);
		}
		pump();
	}

	private boolean startActivities() {
		boolean any = false;
		ShadowActivity.IntentForResult started;
		// Drains every start recorded since the last round, including starts made by activities
		// set up earlier in this loop.
		while ((started = nextStarted()) != null) {
			Intent intent = started.intent;
			ComponentName component = intent.getComponent();
			if (component == null) {
				// An implicit intent is resolved through the package manager.
				ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
				if (info == null) {
					// An unresolved start that was made for a result, while an activity is on the
					// stack, is treated as a system screen; any other unresolved start is only
					// logged.
					if (started.requestCode >= 0 && !stack.isEmpty()) {
						systemScreen(intent, started.requestCode);
					} else {
						event("[activity] not handled: " + intent);
					}
					continue;
				}
				component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
			Class<? extends Activity> type;
			try {
				// Loaded with Class.forName, so only classes on the test classpath can be started.
				type = Class.forName(component.getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				event("[activity] not handled: " + intent);
				continue;
			}
			event("[activity] start " + type.getSimpleName() + (started.requestCode >= 0 ? " for " + started.requestCode : "") + " " + extras(intent));
			// The copy names its component, so the built activity receives an explicit intent.
			Intent explicit = new Intent(intent).setComponent(component);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, explicit);
			if (!stack.isEmpty()) {
				Entry parent = stack.get(stack.size() - 1);
				// A parent that is already finishing is not paused here; the finish pass handles
				// it.
				if (!parent.controller.get().isFinishing()) {
					parent.controller.pause();
				}
			}
			// Pushed before setup, so starts made in the new activity's onCreate are found through
			// it as the new top on the next loop turn.
			stack.add(new Entry(controller, started.requestCode));
			controller.setup();
			screen(controller.get());
			any = true;
		}
		return any;
	}

	private ShadowActivity.IntentForResult nextStarted() {
		// Robolectric records each start twice, with and without its request code: take one, drop its twin.
		Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Both queues are polled on every call, so a start that appears in both is used once. For
		// example, startActivityForResult(i, 7) from the top returns (i, 7) and the copy of i is
		// dropped, while a start recorded only by the application returns (i, -1).
		ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
		if (forResult != null) {
			return forResult;
		}
		return fromApp == null ? null : new ShadowActivity.IntentForResult(fromApp, -1);
	}

	private boolean finishActivities() {
		boolean any = false;
		// Walks from the top down, so removing an entry by index does not shift entries that are
		// still to be visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry entry = stack.get(i);
			Activity activity = entry.controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			ShadowActivity shadow = shadowOf(activity);
			stack.remove(i);
			event("[activity] finish " + activity.getClass().getSimpleName()
					+ (entry.requestCode >= 0 ? " result " + shadow.getResultCode() + " " + extras(shadow.getResultIntent()) : ""));
			// The finishing activity is paused before its result reaches the parent.
			entry.controller.pause();
			// After the removal, i equals the stack size exactly when the finished entry was the
			// top.
			boolean wasTop = i == stack.size();
			// Only a finished top with an activity below hands over its result, and only if it was
			// started for a result; the parent is resumed unless it is finishing too.
			if (i > 0 && wasTop) {
				Entry parent = stack.get(i - 1);
				if (entry.requestCode >= 0) {
					shadowOf(parent.controller.get()).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
				}
				if (!parent.controller.get().isFinishing()) {
					parent.controller.resume();
				}
			}
			// Stopped and destroyed only after the parent has handled the result.
			entry.controller.stop().destroy();
			any = true;
		}
		return any;
	}

	/** Reports what a screen shows: its visible labels. */
	private void screen(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		event("[screen] " + activity.getClass().getSimpleName() + " " + texts);
	}

	private void event(String text) {
		events.add(text);
		if (print) {
			System.out.println(text);
		}
	}

	private static String extras(Intent intent) {
		if (intent == null || intent.getExtras() == null) {
			// Returns {} when there is no intent or it has no extras.
			return "{}";
		}
		Bundle extras = intent.getExtras();
		StringBuilder text = new StringBuilder("{");
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			// Arrays are printed element by element and other values with toString, in the
			// bundle's key order, e.g. {code=3}.
			text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
		}
		return text.append('}').toString();
	}

	private static String join(Object[] args) {
		StringBuilder text = new StringBuilder();
		for (Object arg : args) {
			text.append(text.length() > 0 ? ", " : "").append(arg);
		}
		return text.toString();
	}

	private static void collectTexts(View view, List<String> texts) {
		// Only the TextView's own visibility is checked, not that of its parents.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void collectClickable(View view, List<View> clickable) {
		// Pre-order depth-first, which fixes the indexes used by clickNth and "#N".
		if (view.isClickable() && view.getVisibility() == View.VISIBLE) {
			clickable.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectClickable(((ViewGroup) view).getChildAt(i), clickable);
			}
		}
	}

	private static View findText(View view, String text) {
		// The first exact match in depth-first order wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set; the calling loop continues until its own limits end
			// it.
			Thread.currentThread().interrupt();
		}
	}
}
