package com.daldazo.DiggMeOut.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.ZBHelpers.AssetLoader;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the game view with a banner at the bottom and the Facebook login button in the middle,
 * and does the Facebook and ad work the game asks for through AndroidResolver. Views are changed
 * on the UI thread and the world on the game's thread.
 */
public class AndroidLauncher extends AndroidApplication {

	private AdView adView;
	private InterstitialAd interstitial;
	private LoginButton loginButton;
	private GameWorld world;
	/**
	 * What to do once signed in: "leaderboard", "post", or "publish" once the publish permission
	 * has been asked for. Null after a sign-in with the login button.
	 */
	private String pendingAction;

	private final Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				act(session);
			} else if (state == SessionState.CLOSED) {
				// Signed out with the login button, which shows on the leaderboard only.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						world.logout();
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View gameView = initializeForView(new DMOGame(new AndroidResolver(this)), new AndroidApplicationConfiguration());
		// The back key goes to the game, which returns to the menu or exits from there.
		Gdx.input.setCatchBackKey(true);

		adView = new AdView(this);
		adView.loadAd(new AdRequest.Builder().build());
		interstitial = new InterstitialAd(this);
		interstitial.loadAd(new AdRequest.Builder().build());
		loginButton = new LoginButton(this);
		loginButton.setVisibility(View.GONE);

		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, adParams);
		RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loginParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(loginButton, loginParams);
		setContentView(layout);
	}

	/**
	 * Signs in if needed, then does the action.
	 */
	public void facebookLogin(final String action) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pendingAction = action;
				Session session = Session.getActiveSession();
				if (session.isOpened()) {
					act(session);
				} else {
					Session.openActiveSession(AndroidLauncher.this, true, callback);
				}
			}
		});
	}

	private void act(Session session) {
		String action = pendingAction;
		pendingAction = null;
		if (action == null || action.equals("leaderboard")) {
			if (world != null && world.isLeaderboard()) {
				loadScores(session);
			}
		} else if (session.getPermissions().contains("publish_actions")) {
			Bundle params = new Bundle();
			params.putString("score", String.valueOf(AssetLoader.getHighScore()));
			new Request(session, "me/scores", params, HttpMethod.POST, null).executeAsync();
		} else if (action.equals("post")) {
			// Asked once: the answer comes back through the callback.
			pendingAction = "publish";
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, "publish_actions"));
		}
	}

	/**
	 * Hands the world the scores as lists of score, first name and last name, best first.
	 */
	private void loadScores(Session session) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				world.setLoading(true);
			}
		});
		new Request(session, "app/scores", null, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
				final List<List<String>> users = new ArrayList<List<String>>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject entry = data.optJSONObject(i);
					String[] name = entry.optJSONObject("user").optString("name").split(" ", 2);
					users.add(Arrays.asList(entry.optString("score"), name[0], name.length > 1 ? name[1] : ""));
				}
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						world.displayLeaderboard(users);
						world.setLoading(false);
					}
				});
			}
		}).executeAsync();
	}

	public void displayInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.show();
			}
		});
	}

	public void facebookInviteFriends() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("message", "Dig with me and try to beat my high score!");
				new WebDialog.RequestsDialogBuilder(AndroidLauncher.this, Session.getActiveSession(), params).build().show();
			}
		});
	}

	public void logout() {
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	public void facebookRemoveCallback() {
		Session.getActiveSession().removeCallback(callback);
	}

	public void checkForPublishPermissionsForPost() {
		facebookLogin("post");
	}

	public void gotoFacebook() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DMOGame.FACEBOOK_PAGE)));
	}

	public void init() {
		Session.getActiveSession().addCallback(callback);
	}

	/**
	 * Keeps the world, and on the leaderboard loads the scores if signed in.
	 */
	public void setWorld(GameWorld world) {
		this.world = world;
		Session session = Session.getActiveSession();
		if (world.isLeaderboard() && session.isOpened()) {
			loadScores(session);
		}
	}

	public void toggleAds(boolean hide) {
		setHidden(adView, hide);
	}

	public void toggleFacebookLoginButton(boolean hide) {
		setHidden(loginButton, hide);
	}

	private void setHidden(final View view, final boolean hide) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(hide ? View.GONE : View.VISIBLE);
			}
		});
	}
}
