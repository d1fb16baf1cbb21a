/*
 * Shows a full-screen sign-in dialog that downloads a login mode and server list from a configured
 * HTTPS panel. It then hands the chosen server and account to the setup flow as an Xtream create
 * draft, or does so once a MAC activation check reports the device active. One live picker is kept
 * in the static current field: maybeShow creates or reuses it, and each posted run checks it is
 * still current before acting. run is a state machine keyed on phase: 0 builds the form, 1 fetches
 * on a worker thread, 2 fills the form back on the main thread, 5 waits for input, 7 waits for a
 * MAC check, 3 waits for a review action, 4 waits for the import and 6 means closed. In phase 4
 * the static hooks the flow calls (observe, imported, isActivePanelImport, checkReady, success)
 * match drafts and saved sources against the pending draft, and the picker closes once a usable
 * Xtream source appears; logging helpers emit fixed tokens instead of raw values.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelApiAuth;
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelConfig;
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelDevice;
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelPro;
import com.jalvarix.zeroandroid.data.sources.SourceKind;
import com.jalvarix.zeroandroid.data.sources.SourceRepositoryException;
import com.jalvarix.zeroandroid.ui.screens.onboarding.ZeroAutoAdvance;

import androidx.compose.runtime.State;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import model.AuthState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-list panel chooser used immediately before Zero TV's original login
 * confirmation. The form is native, received dynamically from the panel, and
 * submitted through the original assigned-credential import path.
 */
public final class ZeroPanelPicker implements Runnable, View.OnClickListener, DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	/**
	 * Delay between polls posted by later(); each retry in phases 3 and 4 reruns run after this
	 * many milliseconds.
	 */
	private static final long PROBE_MS = 250L;
	/**
	 * Poll limit in phase 3 while waiting for a matching review action: 80 × 250 ms gives up after
	 * about 20 seconds.
	 */
	private static final int MAX_TICKS = 80;
	/**
	 * Poll count in phase 4 after which the status switches to the "Still importing" text: 1200 ×
	 * 250 ms is about 5 minutes, and polling continues past it.
	 */
	private static final int MAX_IMPORT_TICKS = 1200;
	/**
	 * Same value as EditorInfo.IME_ACTION_NEXT, so the keyboard action moves on from the username
	 * field.
	 */
	private static final int USERNAME_IME_NEXT = 0x05;
	/**
	 * Same value as EditorInfo.IME_ACTION_DONE, used for the password field.
	 */
	private static final int PASSWORD_IME_DONE = 0x06;

	/**
	 * Context the dialog is built in; maybeShow compares it to decide reuse, and onCancel unwraps
	 * it to find the activity to finish.
	 */
	private final Context context;
	/**
	 * Bound to the main looper whatever thread built the picker, so UI work and polling posted
	 * through it run on the main thread.
	 */
	private final Handler handler;
	/**
	 * Latest draft from maybeShow; it may be replaced while the picker is open, and submitAssigned
	 * copies it and sends the result through change.
	 */
	private PanelDraft draft;
	private SetupFlow.ActionCallback change;
	/**
	 * Null until openForm runs; dismissed on submission but kept, so fail can show it again.
	 */
	private Dialog dialog;
	/**
	 * Centered column holding the logo, manual form, MAC button, MAC form, status line and retry
	 * button.
	 */
	private LinearLayout formRoot;
	private LinearLayout manualForm;
	private LinearLayout macForm;
	private TextView macCode;
	private Button macCheck;
	private Button retryConnection;
	private EditText username;
	private EditText password;
	private TextView brandTitle;
	private TextView brandSubtitle;
	private ImageView brandLogo;
	private View brandRoot;
	/**
	 * Accent from panel branding; 0 means none, so style falls back to built-in colors and an
	 * accent of exactly 0 cannot be told apart from unset.
	 */
	private int brandAccent;
	private Button server;
	private Button mac;
	private Button sign;
	private TextView status;
	/**
	 * Server objects from the panel, each read for "name" and "url"; null while fetching or after
	 * a failed fetch, which hides both forms.
	 */
	private JSONArray rows;
	/**
	 * One of "xtream", "mac" or "both", as validated by fetch; decides which controls enabled
	 * shows.
	 */
	private String loginMode;
	/**
	 * Index into rows of the chosen server, set by choose and used by submit and displayServer.
	 */
	private int selected;
	/**
	 * 0 new, 1 fetching, 2 fetched, 3 waiting for review action, 4 waiting for import, 5 ready for
	 * input, 6 closed, 7 MAC check running.
	 */
	private int phase;
	/**
	 * Poll counter for phases 3 and 4, reset at submission and when phase 3 moves to 4.
	 */
	private int ticks;
	/**
	 * Review action captured by observe for the pending draft; its confirm, failed, succeeded and
	 * error are read in phases 3 and 4.
	 */
	private ReviewAction action;
	/**
	 * Source ids present at submission; ids outside this set are candidates in findNewReadySource.
	 * Null until snapshotIds succeeds.
	 */
	private Set priorIds;
	/**
	 * Whether any usable source existed when the ids were snapshotted.
	 */
	private boolean hadUsable;
	/**
	 * Server name submitted; saved sources must carry it unless the run is fresh or there were no
	 * prior sources.
	 */
	private String submittedName;
	/**
	 * Source id reported through imported(); preferred over searching when checking for
	 * completion.
	 */
	private String importedId;
	/**
	 * Draft handed to the flow; set at submission and cleared by fail, and success requires it to
	 * be non-null.
	 */
	private PanelDraft pending;

	/**
	 * Volatile because phase 1 of run reads it on the worker thread; close clears it only while it
	 * still points to that picker.
	 */
	private static volatile ZeroPanelPicker current;
	/**
	 * Set at submission and at success; while true, maybeShow ignores drafts unless they are blank
	 * and not first-run, and the two phase 4 queries require it.
	 */
	private static boolean completed;

	/** Server URL of the last submitted panel account. */
	private static String lastServerUrl;
	/** Server name of the last submitted panel account. */
	private static String lastServerName;

	/**
	 * Only stores state; nothing is shown until maybeShow posts the picker and run sees phase 0.
	 */
	private ZeroPanelPicker(Context context, PanelDraft draft, SetupFlow.ActionCallback change) {
		this.context = context;
		this.draft = draft;
		this.change = change;
		handler = new Handler(Looper.getMainLooper());
	}

	public static void maybeShow(Context c, FlowStage stage, PanelDraft draft, SetupFlow.ActionCallback change) {
		if (ZeroPanelDevice.isBlocked()) return;
		// Only Xtream drafts being created open the picker; edits and other kinds pass through
		// untouched.
		if (draft.kind != SourceKind.XTREAM || draft.mode != DraftMode.CREATE) return;
		if (completed) {
			// After a completed sign-in, only a blank non-first-run draft opens the form again.
			if (draft.firstRun
					|| !TextUtils.isEmpty(draft.url)
					|| !TextUtils.isEmpty(draft.username)) {
				return;
			}
			// Clearing it lets the new picker submit again and stops the phase 4 queries from
			// matching the old sign-in.
			completed = false;
		}
		if (draft.firstRun) ZeroAutoAdvance.markFirstRun();

		// Reuse rules: an importing picker, or one on the same context whose dialog is showing or
		// not built yet, just takes the new draft and callback.
		ZeroPanelPicker active = current;
		if (active != null) {
			// A picker waiting on an import keeps running, so refreshing its draft never
			// interrupts the import.
			if (active.phase == 4) {
				active.draft = draft;
				active.change = change;
				return;
			}
			if (active.context == c && (active.dialog == null || active.dialog.isShowing())) {
				active.draft = draft;
				active.change = change;
				return;
			}
			// A picker tied to another context, or whose dialog was hidden, is closed before a new
			// one replaces it.
			active.close();
		}

		// Posting defers openForm to a later main-loop turn; run sees phase 0 and builds the form.
		ZeroPanelPicker p = new ZeroPanelPicker(c, draft, change);
		current = p;
		p.handler.post(p);
	}

	/**
	 * True only after submission (phase 4 with completed set) when server URLs match ignoring
	 * trailing slashes and username and password are exactly equal; for example a submitted URL
	 * ending in "/" still matches a pending one without it.
	 */
	public static boolean isActivePanelImport(PanelDraft submitted) {
		ZeroPanelPicker picker = current;
		if (picker != null
				&& completed
				&& picker.phase == 4
				&& picker.pending != null
				&& sameServer(picker.pending.url, submitted.url)
				&& picker.pending.username != null
				&& picker.pending.username.equals(submitted.username)
				&& picker.pending.password != null
				&& picker.pending.password.equals(submitted.password)) {
			Log.i("ZeroPanelFlow", "PANEL_VALIDATED_CREATE_CONTINUE_NATIVE_IMPORT");
			return true;
		}
		return false;
	}

	/**
	 * True while a submitted panel account is still waiting for the flow's import to finish.
	 */
	public static boolean isManagedReviewPending() {
		ZeroPanelPicker picker = current;
		return picker != null && picker.phase == 4 && completed;
	}

	/** Posts a readiness check for the active picker onto the main thread. */
	public static void checkReady() {
		// The picker is read once here, so a later replacement does not redirect the posted check.
		ZeroPanelPicker picker = current;
		if (picker != null) picker.handler.post(new ZeroPanelFinish(picker));
	}

	/**
	 * Keeps only a ReviewAction at the REVIEW stage whose draft equals pending, so phases 3 and 4
	 * read confirm and failure state from the right action.
	 */
	public static void observe(SetupFlow.Supplier source) {
		ZeroPanelPicker picker = current;
		if (picker == null || !(source instanceof ReviewAction)) return;
		ReviewAction review = (ReviewAction) source;
		if (review.stage == FlowStage.REVIEW && picker.pending != null && picker.pending.equals(review.draft)) {
			picker.action = review;
		}
	}

	/**
	 * Each native* helper below logs a fixed token under a fixed tag and takes no user data.
	 */
	public static void nativeTrace(String stage) {
		Log.i("ZeroPanelFlow", stage);
	}

	public static void nativeG0Enter() {
		nativeTrace("G0_ENTER");
	}

	public static void nativeG0FirstRun() {
		nativeTrace("G0_FIRST_RUN_CONFIRM");
	}

	public static void nativeG0SourceNotFound() {
		nativeTrace("G0_SOURCE_NOT_FOUND");
	}

	public static void nativeCoroutineEnter() {
		nativeTrace("ASYNC_ACTION_ENTER");
	}

	public static void nativeG0XtreamBuild() {
		nativeTrace("G0_XTREAM_SOURCE_BUILD");
	}

	public static void nativeMissingSource() {
		Log.w("ZeroPanelImport", "MISSING_SOURCE_ID");
	}

	/**
	 * Developer diagnostics only. Emits fixed presence/category tokens and never
	 * the host, username, password, raw exception text, or source identifier.
	 */
	public static void nativeImportThrowable(Throwable thrown) {
		// Logs the class name, then a category for repository errors, then the top stack frame as
		// class.method, then the cause's class.
		if (thrown == null) return;
		Log.w("ZeroPanelImport", thrown.getClass().getName());
		if (thrown instanceof SourceRepositoryException) {
			String category = repositoryCategory(thrown);
			Log.w("ZeroPanelImport", category);
		}
		StackTraceElement[] trace = thrown.getStackTrace();
		if (trace != null && trace.length > 0) {
			StackTraceElement top = trace[0];
			Log.w("ZeroPanelImport", "ORIGIN=" + top.getClassName() + "." + top.getMethodName());
		}
		Throwable cause = thrown.getCause();
		if (cause != null) {
			Log.w("ZeroPanelImport", cause.getClass().getName());
			if (cause instanceof SourceRepositoryException) {
				String message = cause.getMessage();
				String category;
				// For a wrapped repository error only the two no-channel prefixes are told apart;
				// any other message, or none, becomes one bucket.
				if (message != null && message.startsWith("Xtream returned no Live TV channels.")) {
					category = "REPOSITORY_XTREAM_NO_LIVE_CHANNELS";
				} else if (message != null && message.startsWith("Stalker returned no Live TV channels.")) {
					category = "REPOSITORY_STALKER_NO_LIVE_CHANNELS";
				} else {
					category = "WRAPPED_REPOSITORY_OTHER";
				}
				Log.w("ZeroPanelImport", category);
			}
		}
	}

	/**
	 * First match wins and matching is case sensitive: "guide fetch timeout" gives EPG_CONFLICT,
	 * "HTTP 401 timeout" gives ACCESS_DENIED, and "Timeout" alone falls to REPOSITORY_OTHER.
	 */
	private static String repositoryCategory(Throwable thrown) {
		String message = thrown.getMessage();
		if (message == null) return "REPOSITORY_OTHER";
		if (message.startsWith("Xtream returned no Live TV channels.")) {
			return "REPOSITORY_XTREAM_NO_LIVE_CHANNELS";
		}
		if (message.startsWith("Stalker returned no Live TV channels.")) {
			return "REPOSITORY_STALKER_NO_LIVE_CHANNELS";
		}
		if (message.startsWith("Movies & Series waiting for free space")) {
			return "REPOSITORY_INSUFFICIENT_STORAGE";
		}
		if (message.contains("EPG") || message.contains("guide")) {
			return "REPOSITORY_EPG_CONFLICT";
		}
		if (message.contains("playlist changed")) {
			return "REPOSITORY_SOURCE_CHANGED";
		}
		if (message.contains("401") || message.contains("403")
				|| message.contains("unauthorized")) {
			return "REPOSITORY_ACCESS_DENIED";
		}
		if (message.contains("timeout")) return "REPOSITORY_TIMEOUT";
		return "REPOSITORY_OTHER";
	}

	public static void nativeErrorStep(FlowStage stage) {
		if (stage != null) Log.w("ZeroPanelStep", stage.name());
	}

	/** Developer diagnostics: emit only a fixed bucket and user-safe status, no raw provider strings. */
	private String nativeFailureStatus() {
		// Reads the review action's error, lowercases it with Locale.ROOT and takes the first
		// matching bucket; "SSL handshake timed out" becomes TLS_FAILURE because that test runs
		// before timeout. A missing or non-string value is unclassified. Only the code is logged;
		// the text returned becomes the status line.
		String code;
		String message;
		State ns = action == null ? null : action.error;
		Object value = ns == null ? null : ns.getValue();
		if (!(value instanceof String)) {
			code = "UNCLASSIFIED_NATIVE_FAILURE";
			message = "Native Xtream import failed. Error category unknown; check the provider and app configuration.";
		} else {
			String e = ((String) value).toLowerCase(Locale.ROOT);
			if (e.contains("cleartext")) {
				code = "CLEARTEXT_BLOCKED";
				message = "HTTP traffic was blocked by Android; check the provider URL scheme.";
			} else if (e.contains("certificate") || e.contains("ssl") || e.contains("handshake")) {
				code = "TLS_FAILURE";
				message = "Secure connection failed (SSL/certificate). Check the provider's HTTPS configuration.";
			} else if (e.contains("timeout") || e.contains("timed out")) {
				code = "TIMEOUT";
				message = "The IPTV server did not respond in time. Check the server and try again.";
			} else if (e.contains("unknownhost") || e.contains("resolve host")) {
				code = "DNS_FAILURE";
				message = "The IPTV server hostname could not be resolved. Check DNS/server address.";
			} else if (e.contains("401") || e.contains("403") || e.contains("unauthorized")
					|| e.contains("invalid credential") || e.contains("authentication")) {
				code = "AUTH_OR_ACCESS_DENIED";
				message = "The IPTV server rejected authentication (or denied the request). Check the provider and account status.";
			} else if (e.contains("connection refused") || e.contains("unable to connect")) {
				code = "CONNECTION_FAILED";
				message = "Unable to connect to the IPTV server. Check the server address and network.";
			} else if (e.contains("invalid url") || e.contains("unsupported url")) {
				code = "URL_FORMAT";
				message = "The IPTV server URL was rejected. Check its protocol and format.";
			} else if (e.contains("no channels") || e.contains("empty playlist")) {
				code = "EMPTY_RESULT";
				message = "The IPTV provider returned no usable channels or playlist.";
			} else {
				code = "UNCLASSIFIED_NATIVE_FAILURE";
				message = "Native Xtream import failed. Error category unknown; check the provider and app configuration.";
			}
		}
		Log.w("ZeroPanelAuth", code);
		return message;
	}

	/**
	 * Developer diagnostics only. Logs whether the URL, username and password
	 * are present, never their values.
	 */
	public static void nativePayload(PanelDraft submitted) {
		// Non-null empty strings count as missing, the same as null.
		nativeTrace(submitted.url != null && !submitted.url.isEmpty()
				? "PAYLOAD_URL_PRESENT"
				: "PAYLOAD_URL_MISSING");
		nativeTrace(submitted.username != null && !submitted.username.isEmpty()
				? "PAYLOAD_USERNAME_PRESENT"
				: "PAYLOAD_USERNAME_MISSING");
		nativeTrace(submitted.password != null && !submitted.password.isEmpty()
				? "PAYLOAD_PASSWORD_PRESENT"
				: "PAYLOAD_PASSWORD_MISSING");
	}

	/** Records the source id created by the native import for the submitted account. */
	public static void imported(PanelDraft submitted, String importedSourceId) {
		// Matches name, URL and username null-safely, so two nulls count as equal; the password is
		// not compared and an empty id is ignored.
		ZeroPanelPicker picker = current;
		if (picker != null
				&& picker.pending != null
				&& TextUtils.equals(picker.pending.name, submitted.name)
				&& TextUtils.equals(picker.pending.url, submitted.url)
				&& TextUtils.equals(picker.pending.username, submitted.username)
				&& !TextUtils.isEmpty(importedSourceId)) {
			picker.importedId = importedSourceId;
			Log.i("ZeroPanel", "Native Xtream import accepted");
		}
	}

	/**
	 * An IOException from the logo asset propagates to run, which closes the picker and shows a
	 * toast.
	 */
	private void openForm() throws IOException {
		// Checked again because this runs on a later main-loop turn than maybeShow.
		if (ZeroPanelDevice.isBlocked()) { close(); return; }
		// The fullscreen theme is looked up by name in the platform package.
		dialog = new Dialog(context, context.getResources().getIdentifier(
				"Theme.Material.NoActionBar.Fullscreen", "style", "android"));
		Dialog d = dialog;
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(true);
		d.setOnCancelListener(this);

		ScrollView root = new ScrollView(context);
		root.setFillViewport(true);
		// Kept so applyBranding can later replace the gradient with a color or image.
		brandRoot = root;
		root.setBackground(
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[]{0xFF1D193D, 0xFF141738, 0xFF191637}));

		LinearLayout outer = new LinearLayout(context);
		outer.setOrientation(LinearLayout.VERTICAL);
		outer.setGravity(Gravity.CENTER);
		int pad = dp(12);
		outer.setPadding(pad, pad, pad, pad);
		root.addView(outer);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		// Width is the screen minus 48 dp, capped at 470 dp; at density 2 on a 1920-pixel screen
		// that is min(1824, 940) = 940 pixels.
		int formWidth = Math.min(context.getResources().getDisplayMetrics().widthPixels - dp(48), dp(470));
		outer.addView(content, new LinearLayout.LayoutParams(formWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView logo = new ImageView(context);
		InputStream brand = context.getAssets().open("zero_login_logo.png");
		// decodeStream returns null for an undecodable asset, which leaves the image empty rather
		// than failing.
		Bitmap logoImage = BitmapFactory.decodeStream(brand);
		brand.close();
		logo.setImageBitmap(logoImage);
		brandLogo = logo;
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		add(content, logo, 40, 0);
		formRoot = content;

		LinearLayout manual = new LinearLayout(context);
		manual.setOrientation(LinearLayout.VERTICAL);
		manualForm = manual;
		add(content, manual, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

		TextView kicker = label("Xtream sign in", 16, 0xFFB8B5D2);
		kicker.setGravity(Gravity.CENTER);
		add(manual, kicker, LinearLayout.LayoutParams.WRAP_CONTENT, 4);

		TextView title = label("Enter your details", 32, 0xFFF1EEF9);
		brandTitle = title;
		title.setGravity(Gravity.CENTER);
		add(manual, title, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

		TextView subtitle = label("Press OK on any of them to change it.", 14, 0xFFA9A5CA);
		brandSubtitle = subtitle;
		subtitle.setGravity(Gravity.CENTER);
		add(manual, subtitle, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

		LinearLayout fields = new LinearLayout(context);
		fields.setOrientation(LinearLayout.VERTICAL);
		add(manual, fields, LinearLayout.LayoutParams.WRAP_CONTENT, 12);

		add(fields, label("DNS", 14, 0xFFD4D0E8), LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		server = button("Choose DNS", false);
		add(fields, server, 54, 4);

		add(fields, label("Username", 14, 0xFFD4D0E8), LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		username = edit("Not set", InputType.TYPE_CLASS_TEXT);
		username.setImeOptions(USERNAME_IME_NEXT);
		add(fields, username, 54, 4);

		add(fields, label("Password", 14, 0xFFD4D0E8), LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		password = edit("Not set", InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setImeOptions(PASSWORD_IME_DONE);
		add(fields, password, 54, 4);

		// Unlike rows added by add, the sign button has a fixed 230 × 52 dp size and is centered.
		sign = button("SIGN IN", true);
		LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams(dp(230), dp(52));
		signParams.gravity = Gravity.CENTER_HORIZONTAL;
		signParams.topMargin = dp(12);
		fields.addView(sign, signParams);

		// Added to formRoot, outside the manual form, so enabled can show it only in "both" mode.
		mac = button("MAC ACTIVATION", false);
		add(formRoot, mac, 48, 8);
		// Must follow the formRoot assignment, because buildMacForm adds its box there.
		buildMacForm();

		TextView status = label("Connecting to your panel...", 13, 0xFFD4D0E8);
		this.status = status;
		status.setGravity(Gravity.CENTER);
		add(formRoot, status, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
		retryConnection = button("Retry connection", true);
		add(formRoot, retryConnection, 52, 8);
		// With rows null and controls disabled, both forms, the MAC button and retry are hidden,
		// leaving the logo and status during the fetch.
		enabled(false);

		d.setContentView(root);
		Window w = d.getWindow();
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		w.setBackgroundDrawable(new ColorDrawable(0xFF141738));
		d.show();
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Fetching and branding start only after all views exist, since both write into them.
		startFetch();
		ZeroPanelBranding.start(this);
	}

	/**
	 * Ignored once the picker is replaced, after submission (phases 3 and 4), when the dialog is
	 * hidden or when branding lacks "enabled": true.
	 */
	public void applyBranding(JSONObject branding, Bitmap logo, Bitmap background) {
		if (current != this || phase == 3 || phase == 4) {
			return;
		}
		Dialog active = dialog;
		if (active == null || !active.isShowing() || !branding.optBoolean("enabled", false)) {
			return;
		}
		try {
			// Panel title and subtitle are read with the default form text as fallback and limits
			// of 80 and 160.
			brandTitle.setText(ZeroPanelBranding.text(branding, "title",
					"Enter your details", 80));
			brandSubtitle.setText(ZeroPanelBranding.text(branding, "subtitle",
					"Press OK on any of them to change it.", 160));
			if (logo != null) {
				brandLogo.setImageBitmap(logo);
			}
			int appBackground = ZeroPanelBranding.color(branding, "background", 0xFF141738);
			brandRoot.setBackgroundColor(appBackground);
			// Layers the background color, the image stretched to fill, and a black layer at alpha
			// 0xB3 (about 70 percent) on top.
			if (background != null) {
				BitmapDrawable image = new BitmapDrawable(context.getResources(), background);
				image.setGravity(Gravity.FILL);
				LayerDrawable stack =
						new LayerDrawable(new Drawable[]{
								new ColorDrawable(appBackground),
								image,
								new ColorDrawable(0xB3000000)
						});
				brandRoot.setBackground(stack);
			}
			int accent = ZeroPanelBranding.color(branding, "accent", 0xFFFF65CE);
			// Stored before restyling because style reads brandAccent when it builds each
			// background.
			brandAccent = accent;
			style(server, false);
			style(username, false);
			style(password, false);
			style(sign, true);
			// Luminance at or above 0.18 gets dark text, below gets light text; a white accent
			// (luminance 1.0) therefore gets the dark color.
			sign.setTextColor(Color.luminance(accent) >= 0.18f ? 0xFF151738 : 0xFFF1EEF9);
			style(macCheck, true);
			macCheck.setTextColor(Color.luminance(accent) >= 0.18f ? 0xFF151738 : 0xFFF1EEF9);
			style(retryConnection, true);
			retryConnection.setTextColor(Color.luminance(accent) >= 0.18f ? 0xFF151738 : 0xFFF1EEF9);
			style(mac, false);
		} catch (Exception ignored) {
			// Branding is optional; whatever was already applied stays.
		}
	}

	/**
	 * Clearing rows and loginMode hides both forms until the new result arrives; the worker thread
	 * runs run() in phase 1.
	 */
	private void startFetch() {
		rows = null;
		loginMode = null;
		phase = 1;
		enabled(false);
		setStatus("Connecting to your panel...");
		new Thread(this).start();
	}

	/**
	 * Builds the card shown in "mac" mode; macCode stays empty until phase 2 fills in the device
	 * MAC.
	 */
	private void buildMacForm() {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		macForm = box;
		int pad = dp(20);
		box.setPadding(pad, pad, pad, pad);
		box.setBackground(bg(0xFF11182D, 0xFF3B4B79));
		add(formRoot, box, LinearLayout.LayoutParams.WRAP_CONTENT, 12);

		TextView kicker = label("MAC ACTIVATION", 12, 0xFFB5A9FF);
		kicker.setGravity(Gravity.CENTER);
		add(box, kicker, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		TextView title = label("Activate your device", 28, 0xFFF3F4FB);
		title.setGravity(Gravity.CENTER);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		add(box, title, LinearLayout.LayoutParams.WRAP_CONTENT, 6);
		TextView instruction = label("Share this device code with your provider.", 14, 0xFFB5BDD0);
		instruction.setGravity(Gravity.CENTER);
		add(box, instruction, LinearLayout.LayoutParams.WRAP_CONTENT, 6);
		TextView macLabel = label("YOUR DEVICE MAC", 12, 0xFFB5A9FF);
		macLabel.setGravity(Gravity.CENTER);
		add(box, macLabel, LinearLayout.LayoutParams.WRAP_CONTENT, 18);
		TextView mac = label("", 24, 0xFFF3F4FB);
		macCode = mac;
		mac.setGravity(Gravity.CENTER);
		mac.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		mac.setBackground(bg(0xFF0B1630, 0xFF5B6CC7));
		int codePad = dp(12);
		mac.setPadding(codePad, codePad, codePad, codePad);
		add(box, mac, LinearLayout.LayoutParams.WRAP_CONTENT, 6);
		TextView result = label("Once your provider activates the device, check activation below.", 13, 0xFFB5BDD0);
		result.setGravity(Gravity.CENTER);
		add(box, result, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
		macCheck = button("CHECK ACTIVATION", true);
		add(box, macCheck, 52, 12);
	}

	/**
	 * Shows the manual form for "xtream" and "both", the MAC card only for "mac", the MAC button
	 * only for "both", and retry only when rows is null and controls are enabled.
	 */
	private void enabled(boolean wasEnabled) {
		boolean manualVisible = rows != null && !"mac".equals(loginMode);
		boolean macVisible = rows != null && "mac".equals(loginMode);
		manualForm.setVisibility(manualVisible ? View.VISIBLE : View.GONE);
		macForm.setVisibility(macVisible ? View.VISIBLE : View.GONE);
		mac.setVisibility(rows != null && "both".equals(loginMode) ? View.VISIBLE : View.GONE);
		retryConnection.setVisibility(rows == null && wasEnabled ? View.VISIBLE : View.GONE);
		server.setEnabled(manualVisible && wasEnabled);
		sign.setEnabled(manualVisible && wasEnabled);
		username.setEnabled(manualVisible && wasEnabled);
		password.setEnabled(manualVisible && wasEnabled);
		mac.setEnabled(rows != null && "both".equals(loginMode) && wasEnabled);
		macCheck.setEnabled(macVisible && wasEnabled);
		retryConnection.setEnabled(rows == null && wasEnabled);
		// Reset on every call so Back always reaches onCancel.
		dialog.setCancelable(true);
	}

	/**
	 * selected changes only after the name is read; a JSON error is rethrown unchecked for the
	 * caller's catch.
	 */
	private void choose(int index) {
		try {
			String name = rows.getJSONObject(index).getString("name");
			selected = index;
			server.setText(name + "   ▾");
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The phase 5 gate makes clicks during the fetch, a MAC check or the import do nothing.
	 */
	@Override public void onClick(View v) {
		if (phase != 5 || !v.isEnabled()) return;
		try {
			if (v == retryConnection) {
				startFetch();
				return;
			}
			if (rows == null) return;
			if ("mac".equals(loginMode)) {
				// In "mac" mode only the check button acts, driving a ZeroMacTask as if its
				// dialog's positive button were pressed.
				if (v == macCheck) new ZeroMacTask(this, context)
						.onClick(null, DialogInterface.BUTTON_POSITIVE);
				return;
			}
			if ("both".equals(loginMode) && v == mac) {
				showMac();
				return;
			}
			// Only "xtream" and "both" reach the server and sign buttons.
			if (!"xtream".equals(loginMode) && !"both".equals(loginMode)) return;
			if (v == server) showServers();
			else if (v == sign) {
				// With an empty list the sign button is labelled "Retry connection", so pressing
				// it fetches again.
				if (rows.length() > 0) submit();
				else startFetch();
			}
		} catch (Exception ignored) {
			// Any exception returns the form to phase 5 with a message instead of reaching the
			// main loop.
			fail("Unable to start sign-in. Please try again.");
		}
	}

	private void showMac() throws IOException {
		Context popupContext = context;
		String mac = ZeroPanelDevice.displayMac(popupContext);
		// The builder takes the dialog's themed context, while the popup's views use the picker's
		// context.
		AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
		LinearLayout content = new LinearLayout(popupContext);
		content.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(20);
		content.setPadding(pad, pad, pad, pad);
		content.setBackground(bg(0xFF11182D, 0xFF3B4B79));
		add(content, label("START STREAMING", 12, 0xFF9E8DF2), LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		add(content, label("MAC Activation", 28, 0xFFF3F4FB), LinearLayout.LayoutParams.WRAP_CONTENT, 4);
		TextView info = label("Use the code below and send it to your provider. After activation, choose Check activation.", 14, 0xFFB5BDD0);
		add(content, info, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		add(content, label("DEVICE MAC", 12, 0xFF9E8DF2), LinearLayout.LayoutParams.WRAP_CONTENT, 14);
		TextView macLine = new TextView(popupContext);
		macLine.setText(mac);
		macLine.setTextSize(22f);
		macLine.setTextColor(0xFFF3F4FB);
		macLine.setGravity(Gravity.CENTER);
		macLine.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		macLine.setBackground(bg(0xFF0B1630, 0xFF5B6CC7));
		int codePad = dp(18);
		macLine.setPadding(codePad, codePad, codePad, codePad);
		add(content, macLine, LinearLayout.LayoutParams.WRAP_CONTENT, 6);
		TextView hint = label("Your provider will activate this device remotely.", 13, 0xFF8F98B2);
		hint.setGravity(Gravity.CENTER);
		add(content, hint, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
		builder.setView(content);
		// The positive button hands the check to ZeroMacTask; Close only dismisses.
		builder.setPositiveButton("Check activation", new ZeroMacTask(this, popupContext));
		builder.setNegativeButton("Close", null);
		AlertDialog popup = builder.show();
		Window window = popup.getWindow();
		if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Styled after show(), since AlertDialog creates its buttons only when shown.
		Button confirm = popup.getButton(DialogInterface.BUTTON_POSITIVE);
		if (confirm != null) {
			style(confirm, true);
			confirm.setAllCaps(false);
			confirm.setTextSize(17);
			confirm.setTextColor(0xFF151738);
		}
		Button cancel = popup.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (cancel != null) {
			style(cancel, false);
			cancel.setAllCaps(false);
			cancel.setTextSize(17);
		}
	}

	/**
	 * Nothing opens for a missing or empty list; the current selection is pre-checked and a tap
	 * goes to onClick(DialogInterface, int).
	 */
	private void showServers() throws JSONException {
		if (rows == null) return;
		int count = rows.length();
		if (count <= 0) return;
		CharSequence[] names = new CharSequence[count];
		for (int index = 0; index < count; index++) {
			names[index] = rows.getJSONObject(index).getString("name");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
		builder.setTitle("Choose your server");
		builder.setSingleChoiceItems(names, selected, this);
		builder.show();
	}

	/**
	 * Returns false unless this is the current picker, ready in phase 5 with servers and in "mac"
	 * or "both" mode; on success phase 7 and disabled controls stop a second check starting.
	 */
	public boolean beginMac() {
		if (current != this || phase != 5 || rows == null
				|| !("mac".equals(loginMode) || "both".equals(loginMode))) return false;
		phase = 7;
		enabled(false);
		setStatus("Checking MAC activation...");
		return true;
	}

	public void finishMac(JSONObject response) {
		// Only the current picker in phase 7 accepts a result, so a response arriving after close
		// or resubmission is dropped.
		if (current != this || phase != 7) return;
		try {
			if (response == null) { fail("Unable to check activation. Please try again."); return; }
			String state = response.optString("status");
			if ("active".equals(state)) {
				// An active response needs "username", "password" and a "server" object with
				// "name" and "url"; a missing key throws and is reported as a failure.
				submitAssigned(response.getString("username"), response.getString("password"),
						response.getJSONObject("server"));
			} else {
				boolean pending = "pending".equals(state);
				fail(pending
						? "Awaiting activation. Contact your provider, then check again."
						: "MAC activation unavailable. Contact your provider.");
			}
		} catch (Exception ignored) {
			fail("Unable to start activated playlist. Please try again.");
		}
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		// which is the row index of the tapped server.
		choose(which);
		dialog.dismiss();
	}

	@Override public void onCancel(DialogInterface dialogInterface) {
		// A pending import may already be ready; complete it before tearing down.
		checkReadyOnMain();
		// The check above may already have closed the picker through success, in which case the
		// hosting activity is left running.
		if (current != this) return;
		Context c = context;
		close();
		// Finish the hosting activity, unwrapping at most 16 context wrappers.
		for (int depth = 0; depth < 16; depth++) {
			if (c instanceof Activity) {
				((Activity) c).finish();
				return;
			}
			if (!(c instanceof ContextWrapper)) return;
			c = ((ContextWrapper) c).getBaseContext();
		}
	}

	private void submit() throws JSONException {
		// The username is trimmed but the password is kept exactly as typed; empty fields only
		// prompt and leave phase 5 unchanged.
		String user = username.getText().toString().trim();
		String pass = password.getText().toString();
		if (user.isEmpty() || pass.isEmpty()) {
			setStatus("Enter both your username and password.");
			return;
		}
		submitAssigned(user, pass, rows.getJSONObject(selected));
	}

	/**
	 * Builds the draft, snapshots existing sources, marks phase 4 and completed, then hands the
	 * draft to the flow.
	 */
	private void submitAssigned(String user, String pass, JSONObject server) throws JSONException {
		String url = server.getString("url");
		String name = server.getString("name");
		submittedName = name;
		lastServerUrl = url;
		lastServerName = name;
		// The value passed after the draft depends on whether this is a first run.
		PanelDraft p = PanelDraft.copy(draft, null, !draft.firstRun ? 5 : 4, name, null, null, url, user, pass, false, null, null, null, null, null, null, null, false, false, null, -3889);
		nativePayload(p);
		pending = p;
		ticks = 0;
		importedId = null;
		priorIds = null;
		// Snapshotting before change.onChange ensures sources created by the flow afterwards count
		// as new.
		snapshotIds();
		phase = 4;
		enabled(false);
		setStatus("Connecting and checking your subscription...");
		// Set before change.onChange, with phase already 4, so isActivePanelImport and
		// isManagedReviewPending match if the flow queries during that call.
		completed = true;
		change.onChange(p);
		Log.i("ZeroPanel", "Native Xtream form prefilled; complete the original app confirmation");
		// Drops queued runs; the dialog is dismissed but kept for fail, and the password field is
		// cleared.
		handler.removeCallbacks(this);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (password != null) {
			password.setText("");
		}
		Log.i("ZeroPanelFlow", "PANEL_NATIVE_CONFIRM_PENDING");
	}

	public static String displayServer(PanelDraft item) {
		// Non-create drafts show their URL; create drafts show the selected row's name, or
		// "Managed server" if there is no picker, list or valid index.
		if (item.mode != DraftMode.CREATE) return item.url;
		ZeroPanelPicker active = current;
		if (active != null && active.rows != null) {
			try {
				return active.rows.getJSONObject(active.selected).getString("name");
			} catch (Exception ignored) { }
		}
		return "Managed server";
	}

	/**
	 * Drops the suggested title when the endpoint is the host of the last
	 * submitted panel server, so other providers keep their suggestion.
	 */
	public static String hideManagedNameSuggestion(String title, String endpoint) {
		// Only the host of the last submitted URL is compared, ignoring case, so a saved URL with
		// port and path still matches an endpoint equal to its host name.
		if (title == null || endpoint == null || lastServerUrl == null) return title;
		try {
			Uri e = Uri.parse(lastServerUrl);
			String h = e.getHost();
			if (h != null && h.equalsIgnoreCase(endpoint)) return null;
		} catch (Exception ignored) { }
		return title;
	}

	@Override public void run() {
		// Queued runs from a replaced or closed picker exit here.
		if (current != this) return;
		if (phase == 0) {
			// Any failure while building the form closes the picker and tells the user to restart.
			try { openForm(); } catch (Exception ignored) {
				close();
				Toast.makeText(context, "Zero TV could not open its sign-in form. Please restart the app.", Toast.LENGTH_LONG).show();
			}
			return;
		}
		if (phase == 1) {
			// A fetch error leaves rows null (startFetch cleared it), which phase 2 reports as
			// panel unavailable; current is checked again after the network call.
			try { rows = fetch(); } catch (Exception ignored) { }
			if (current != this) return;
			phase = 2;
			handler.post(this);
			return;
		}
		if (phase == 2) {
			// Phase 5 is set first; more than 100 servers is treated like a failed fetch.
			phase = 5;
			try {
				if (rows == null || rows.length() > 100) throw new IOException();
				if ("mac".equals(loginMode)) {
					macCode.setText(ZeroPanelDevice.displayMac(context));
					// fail doubles as the ready path here: it sets phase 5, enables controls and
					// writes the status text.
					fail("Ready when your provider activates this device.");
					macCheck.requestFocus();
				} else if (rows.length() > 0) {
					choose(0);
					fail("Select a server and enter your account details.");
					server.requestFocus();
				} else {
					server.setText("No servers available");
					fail("No DNS servers are configured. Contact your provider or retry.");
					// Relabelled after fail, which resets the sign button to "SIGN IN".
					sign.setText("Retry connection");
					sign.requestFocus();
				}
			} catch (Exception ignored) {
				rows = null;
				loginMode = null;
				fail("Panel unavailable. Check your connection and retry.");
				retryConnection.requestFocus();
			}
			return;
		}
		if (phase == 3) {
			ReviewAction r = action;
			// Keeps waiting while the action is missing, belongs to another draft, has already
			// succeeded, or sources cannot yet be snapshotted.
			if (r == null || !pending.equals(r.draft)
					|| Boolean.TRUE.equals(r.succeeded.getValue())
					|| !snapshotIds()) {
				// Keep probing for the review action up to MAX_TICKS times.
				if (++ticks < MAX_TICKS) { later(); return; }
				fail("Sign-in did not start. Please retry.");
				return;
			}
			phase = 4;
			ticks = 0;
			// Reset the failure flag before dispatching the confirmation.
			r.failed.setValue(Boolean.FALSE);
			Log.i("ZeroPanel", "V7 native sign-in started; watching saved source");
			try { r.confirm(); } catch (Exception ignored) {
				fail("Unable to start sign-in. Please retry.");
				return;
			}
			// confirm may change phase itself, for example through fail or success; the dialog is
			// released and polling continues only if it is still 4.
			if (phase == 4) {
				// Confirmation dispatched; release the custom window while the import runs.
				Dialog panel = dialog;
				if (panel != null) {
					panel.dismiss();
					Log.i("ZeroPanel", "V8 native sign-in dispatched; custom window released");
				}
				later();
			}
			return;
		}
		if (phase == 4) {
			// The check may call success and close the picker, so current is tested again before
			// going on.
			checkReadyOnMain();
			if (current != this) return;
			// Prefer the id reported by the native import, else look for a newly
			// saved matching Xtream source.
			String readyId = importedId;
			if ((readyId == null || !ZeroPanelPro.hasUsableSource(readyId))
					&& (readyId = findNewReadySource()) != null) {
				importedId = readyId;
				Log.i("ZeroPanel", "Saved matching Xtream source ready; completing login");
			}
			if (readyId != null && ZeroPanelPro.hasUsableSource(readyId)) {
				success();
				return;
			}
			ReviewAction r = action;
			// The failure is reported only when the action failed without also succeeding; the
			// form then returns to phase 5 with a classified message.
			if (r != null && Boolean.TRUE.equals(r.failed.getValue())
					&& !Boolean.TRUE.equals(r.succeeded.getValue())) {
				fail(nativeFailureStatus());
				return;
			}
			if (++ticks < MAX_IMPORT_TICKS) {
				setStatus(importedId == null
						? "Checking your account and loading your playlist..."
						: "Account accepted. Finishing playlist setup...");
				later();
				return;
			}
			// Past the limit it keeps polling with a different message; Back still exits through
			// onCancel.
			setStatus("Still importing. You can press Back to exit safely.");
			later();
		}
	}

	public void checkReadyOnMain() {
		// A snapshot is taken here if none exists yet; without one nothing is checked.
		if (current != this || phase != 4 || (priorIds == null && !snapshotIds())) return;
		// Completes when a usable source appears where none existed before, when the imported id
		// is usable, or when findNewReadySource finds one.
		if ((hadUsable || !ZeroPanelPro.hasUsableSource(null))
				&& (importedId == null || !ZeroPanelPro.hasUsableSource(importedId))
				&& findNewReadySource() == null) {
			return;
		}
		Log.i("ZeroPanel", "Native saved playlist ready; dismissing login");
		success();
	}

	public static void success() {
		// Off the main thread it only posts to the current picker's handler and returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			ZeroPanelPicker active = current;
			if (active != null) active.handler.post(new ZeroPanelFinish(active));
			return;
		}
		ZeroPanelPicker active = current;
		// Runs only while a submission is pending in phase 4, so a repeated or late call is
		// ignored.
		if (active == null || active.pending == null || active.phase != 4) return;
		ZeroPanelPro.markSignedIn(active.context);
		Log.i("ZeroPanel", "Native sign-in complete; closing dialog");
		completed = true;
		active.close();
	}

	private JSONArray fetch() throws IOException, JSONException {
		String configured = ZeroPanelConfig.url();
		// Only an HTTPS address without the placeholder text is used; anything else fails before
		// any network access.
		if (!configured.startsWith("https://") || configured.contains("YOUR-PANEL-DOMAIN")) {
			throw new IOException("Panel is not configured or unavailable");
		}
		URL url = new URL(configured);
		HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
		c.setConnectTimeout(8000);
		c.setReadTimeout(8000);
		// Redirects are not followed, so any redirect fails the 200 check below.
		c.setInstanceFollowRedirects(false);
		ZeroPanelApiAuth.attach(c);
		c.setUseCaches(false);
		try {
			if (c.getResponseCode() != 200) throw new IOException("Panel is not configured or unavailable");
			InputStream stream = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = stream.read(buffer)) > 0) {
				// The body is capped at 262144 bytes (256 KiB); with 260000 bytes buffered,
				// another 4096-byte read exceeds it and fails.
				if (bytes.size() + read > 262144) throw new IOException("Panel is not configured or unavailable");
				bytes.write(buffer, 0, read);
			}
			stream.close();
			JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			// The response must have "login_methods" set to "xtream", "mac" or "both" and a
			// "servers" array.
			String mode = json.getString("login_methods");
			if (!"xtream".equals(mode) && !"mac".equals(mode) && !"both".equals(mode)) throw new IOException("Panel is not configured or unavailable");
			// Written on the worker thread; the main thread reads it after the handler post in
			// phase 1.
			loginMode = mode;
			return json.getJSONArray("servers");
		} finally {
			c.disconnect();
		}
	}

	private void setStatus(String text) {
		// Safe before the form exists, when status is still null.
		if (status != null) status.setText(text);
	}

	/**
	 * Returns the picker to phase 5, drops the pending draft and re-enables controls, so a new
	 * submission can start.
	 */
	private void fail(String text) {
		phase = 5;
		pending = null;
		enabled(true);
		setStatus(text);
		// Re-shows a dialog dismissed at submission unless its activity is finishing; a failure to
		// show is ignored.
		if (dialog != null && !dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			try { dialog.show(); } catch (RuntimeException ignored) { }
		}
		sign.setText("SIGN IN");
		if (macForm.getVisibility() == View.VISIBLE) macCheck.requestFocus();
	}

	/**
	 * Schedules another pass of run on the main thread after PROBE_MS.
	 */
	private void later() { handler.postDelayed(this, PROBE_MS); }

	/**
	 * Phase 6 and the removed callbacks stop further polling; current is cleared only if a newer
	 * picker has not replaced this one.
	 */
	private void close() {
		handler.removeCallbacks(this);
		phase = 6;
		if (password != null) password.setText("");
		if (dialog != null) dialog.dismiss();
		if (current == this) current = null;
	}

	/**
	 * Returns false when the source list is unavailable, leaving priorIds and hadUsable unchanged.
	 */
	private boolean snapshotIds() {
		List sources = ZeroPanelPro.sourceSnapshot();
		if (sources == null) return false;
		HashSet ids = new HashSet();
		for (AuthState.MediaSource source : (List<AuthState.MediaSource>) sources) ids.add(source.id);
		priorIds = ids;
		hadUsable = ZeroPanelPro.hasUsableSource(null);
		return true;
	}

	/**
	 * Returns the first enabled, usable Xtream source that is new, or whose name matches
	 * submittedName when there were prior sources.
	 */
	private String findNewReadySource() {
		try {
			Set ids = priorIds;
			PanelDraft submitted = pending;
			if (ids == null || submitted == null) return null;
			// A first run with no usable source before is fresh: old ids and names are not
			// filtered, so any usable Xtream source counts.
			boolean fresh = submitted.firstRun && !hadUsable;
			List sources = ZeroPanelPro.sourceSnapshot();
			if (sources == null) return null;
			for (Object value : sources) {
				AuthState.MediaSource source = (AuthState.MediaSource) value;
				String id = source.id;
				// For example, prior ids {a} and a new source b named after the submitted server
				// qualifies if usable; a new source with another name does not.
				if (id == null || (!fresh && ids.contains(id))) continue;
				if (!source.enabled
						|| source.type != SourceKind.XTREAM
						|| (!fresh && !ids.isEmpty()
						&& !TextUtils.equals(source.name, submittedName))) {
					continue;
				}
				if (ZeroPanelPro.hasUsableSource(id)) return id;
			}
		} catch (Exception ignored) { }
		return null;
	}

	private EditText edit(String hint, int input) {
		EditText text = new EditText(context);
		text.setSingleLine(true);
		text.setInputType(input);
		text.setHint(hint);
		text.setTextColor(0xFFF1EEF9);
		text.setHintTextColor(0xFFACA8C7);
		text.setTextSize(18f);
		style(text, false);
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		text.setTypeface(Typeface.DEFAULT);
		text.setFocusable(true);
		return text;
	}

	/**
	 * Every button sends clicks to onClick(View), which tells them apart by identity.
	 */
	private Button button(String text, boolean primary) {
		Button button = new Button(context);
		button.setAllCaps(false);
		button.setText(text);
		button.setTextColor(primary ? 0xFF151738 : 0xFFF1EEF9);
		button.setTextSize(18f);
		style(button, primary);
		button.setOnClickListener(this);
		button.setFocusable(true);
		return button;
	}

	/**
	 * Focused and default states get separate backgrounds, recomputed from brandAccent each call
	 * so restyling picks up branding.
	 */
	private void style(View view, boolean primary) {
		StateListDrawable state = new StateListDrawable();
		int focusedFill = primary ? 0xFFFF8BDC : 0xFF303568;
		int focusedBorder = primary ? 0xFFF8EDF9 : 0xFFFF65CE;
		int normalFill = primary ? 0xFFFF65CE : 0xFF20254F;
		int normalBorder = primary ? 0xFFEC54BB : 0xFF353B68;
		if (brandAccent != 0) {
			// With an accent, primary controls use it for fill and normal border, and secondary
			// controls use it only for the focused border.
			if (primary) focusedFill = normalFill = normalBorder = brandAccent;
			else focusedBorder = brandAccent;
		}
		GradientDrawable focusedDrawable = bg(focusedFill, focusedBorder);
		GradientDrawable normalDrawable = bg(normalFill, normalBorder);
		// Without an accent, primary controls get a fixed vertical gradient instead of a flat
		// fill.
		if (primary && brandAccent == 0) {
			focusedDrawable.setColors(new int[]{0xFFFFB2E6, 0xFFFA5AC7});
			normalDrawable.setColors(new int[]{0xFFFFB2E6, 0xFFFA5AC7});
			focusedDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			normalDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
		}
		state.addState(new int[] {android.R.attr.state_focused}, focusedDrawable);
		state.addState(new int[0], normalDrawable);
		// Removing the tint and state animator lets the custom background show as drawn.
		view.setBackgroundTintList(null);
		view.setStateListAnimator(null);
		view.setBackground(state);
		int pad = dp(18);
		view.setPadding(pad, 0, pad, 0);
	}

	/**
	 * Rounded 10 dp corners with a 2 dp border, used for controls and cards alike.
	 */
	private GradientDrawable bg(int fill, int stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fill);
		drawable.setCornerRadius(dp(10));
		drawable.setStroke(dp(2), stroke);
		return drawable;
	}

	private TextView label(String text, int sp, int color) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextSize(sp);
		label.setTextColor(color);
		return label;
	}

	/**
	 * Width always fills the parent; negative heights such as WRAP_CONTENT pass through, while
	 * other heights are treated as dp.
	 */
	private void add(LinearLayout parent, View child, int height, int top) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				height < 0 ? height : dp(height));
		params.topMargin = dp(top);
		parent.addView(child, params);
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; 12 dp at density 2.625 is 31.5, which becomes 32.
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}

	private static boolean sameServer(String saved, String submitted) {
		// Strips any number of trailing slashes before an exact comparison, so case and scheme
		// still matter; either value null gives false.
		return saved != null && submitted != null
				&& saved.replaceAll("/+$", "").equals(submitted.replaceAll("/+$", ""));
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes this cast unchecked, so any Throwable propagates; the return type lets
		// callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}

}
