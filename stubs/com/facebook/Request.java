/*
 * Stand-in for the Facebook SDK's Request, built with the project because the SDK and the network
 * can't be had here. It answers the scores paths of the Graph API from the scores it keeps:
 * POST {user}/scores keeps the "score" parameter for that user ("me" is the signed-in local
 * player), GET {app}/scores lists every score kept, best first. Like the SDK, executeAsync answers
 * on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    private static final Map<String, Integer> scores = new HashMap<String, Integer>();

    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response response = new Response(execute());
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject execute() {
        String user = graphPath.substring(0, graphPath.indexOf('/'));
        Map<String, Object> result = new HashMap<String, Object>();
        if (httpMethod == HttpMethod.POST) {
            scores.put(user.equals("me") ? Session.LOCAL_PLAYER : user, Integer.valueOf(parameters.getString("score")));
            result.put("success", true);
            return new JSONObject(result);
        }
        List<Map.Entry<String, Integer>> best = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
        Collections.sort(best, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Integer> entry : best) {
            Map<String, Object> name = new HashMap<String, Object>();
            name.put("name", entry.getKey());
            Map<String, Object> score = new HashMap<String, Object>();
            score.put("score", entry.getValue());
            score.put("user", new JSONObject(name));
            data.put(new JSONObject(score));
        }
        result.put("data", data);
        return new JSONObject(result);
    }
}
