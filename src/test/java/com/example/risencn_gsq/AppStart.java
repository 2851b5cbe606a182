package com.example.risencn_gsq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * The app's start here (the README's start command; not one of the tests): runs the app server
 * replacement, then opens the app from its launcher (DemoApplication, then LoginActivity) in
 * Robolectric against it and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String host = System.getProperty("server.host", "127.0.0.1");
		String port = System.getProperty("server.port", "8090");
		// main starts the server with its daemon flag off and returns at once; nothing here stops
		// it.
		AppServer.main(new String[] { host, port, System.getProperty("server.version", "1") });
		// Set after the server is up, in the same form startForTests uses: scheme, host, port and
		// a trailing slash.
		System.setProperty("appserver.url", "http://" + host + ":" + port + "/");

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class is looked up by the name the launch intent carries, so the output
		// follows the manifest rather than a fixed class.
		Activity first = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Application: " + context.getClass().getName());
		System.out.println("Screen: " + first.getClass().getName());
		print(first.getWindow().getDecorView());
	}

	/** Prints each shown view that holds text: its id, its kind and its text (or hint). */
	private static void print(View view) {
		// An invisible view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText prints its hint in parentheses instead, so unfilled fields still
			// appear in the output.
			String shown = text.getText().length() == 0 && text instanceof EditText
					? "(" + text.getHint() + ")" : text.getText().toString();
			// A view without an id prints an empty id.
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
			System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
