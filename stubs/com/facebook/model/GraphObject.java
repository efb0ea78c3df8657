/*
 * Stand-in for the Facebook SDK's GraphObject, built with the project.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
