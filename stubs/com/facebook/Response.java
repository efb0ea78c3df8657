/*
 * Stand-in for the Facebook SDK's Response, built with the project: the answer of the stand-in
 * Request.
 */
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {

    private final JSONObject json;

    Response(JSONObject json) {
        this.json = json;
    }

    public GraphObject getGraphObject() {
        return new GraphObject() {
            @Override
            public JSONObject getInnerJSONObject() {
                return json;
            }
        };
    }
}
