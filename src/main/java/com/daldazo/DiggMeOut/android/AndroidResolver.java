/*
 * Implements the game's platform hooks on Android by forwarding each call to the launcher activity
 * it was built with. Shared game code can then reach ads, Facebook actions and world setup without
 * touching Android types. The resolver keeps no state beyond that launcher reference.
 */
package com.daldazo.DiggMeOut.android;

import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameWorld.GameWorld;

public class AndroidResolver implements DMOGame.PlatformResolver {
	private AndroidLauncher launcher;

	public AndroidResolver(AndroidLauncher activity){
		this.launcher = activity;
	}
	@Override
	public void facebookLogin() {
		// The login is always started with the fixed argument "leaderboard"; callers cannot pass
		// another.
		launcher.facebookLogin("leaderboard");
	}

	@Override
	public void displayInterstitialAd() {
		launcher.displayInterstitial();
	}

	@Override
	public void facebookInviteFriends() {
		launcher.facebookInviteFriends();
	}

	@Override
	public void facebookLogout() {
		launcher.logout();
	}

	@Override
	public void facebookRemoveCallback() {
		launcher.facebookRemoveCallback();
	}
	@Override
	public void checkForPublishPermissionsForPost(){
		launcher.checkForPublishPermissionsForPost();
	}
	@Override
	public void gotoFacebook() {
		launcher.gotoFacebook();
	}

	@Override
	public void init() {
		launcher.init();
	}

	@Override
	public void setWorld(GameWorld world) {
		launcher.setWorld(world);
	}

	@Override
	public String getResolverType() {
		return "android";
	}

	@Override
	public void toggleAds(boolean hide) {
		launcher.toggleAds(hide);
	}
	
	@Override
	public void toggleFacebookLoginButton(boolean hide) {
		launcher.toggleFacebookLoginButton(hide);
	}

}
