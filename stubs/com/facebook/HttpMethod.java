/*
 * Stand-in for the Facebook SDK's HttpMethod, built with the project.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST
}
