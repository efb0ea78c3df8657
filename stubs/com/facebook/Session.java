/*
 * Stand-in for the Facebook SDK's Session, built with the project because the SDK can't be had
 * here. There is no Facebook: opening signs in the local player at once, asking for publish
 * permissions grants them, and each change is told to the callbacks.
 */
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {

    static final String LOCAL_PLAYER = "Local Player";

    private static final Session active = new Session();

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final List<String> permissions = new ArrayList<String>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.permissions = Arrays.asList(permissions);
        }
    }

    /**
     * There is one session, closed until it is opened.
     */
    public static Session getActiveSession() {
        return active;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        active.addCallback(callback);
        if (!active.isOpened()) {
            active.permissions.add("public_profile");
            active.changed(SessionState.OPENED);
        }
        return active;
    }

    public boolean isOpened() {
        return !permissions.isEmpty();
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        permissions.addAll(request.permissions);
        changed(SessionState.OPENED_TOKEN_UPDATED);
    }

    public void closeAndClearTokenInformation() {
        if (isOpened()) {
            permissions.clear();
            changed(SessionState.CLOSED);
        }
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void changed(SessionState state) {
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, state, null);
        }
    }
}
