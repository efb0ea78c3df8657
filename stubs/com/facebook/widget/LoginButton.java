/*
 * Stand-in for the Facebook SDK's LoginButton, built with the project: a plain button that opens
 * the stand-in Session when it is closed and closes it when it is open.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

    public LoginButton(final Context context) {
        super(context);
        setText("Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Session session = Session.getActiveSession();
                if (session.isOpened()) {
                    session.closeAndClearTokenInformation();
                } else {
                    Session.openActiveSession((Activity) context, true, null);
                }
            }
        });
    }
}
