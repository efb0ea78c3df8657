/*
 * Stand-in for the Facebook SDK's WebDialog, built with the project: without Facebook the request
 * dialog is a plain dialog that shows the request's message.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.Session;

public class WebDialog extends Dialog {

    private WebDialog(Context context, Bundle parameters) {
        super(context);
        TextView message = new TextView(context);
        message.setText(parameters.getString("message"));
        setContentView(message);
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private final Bundle parameters;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters);
        }
    }
}
