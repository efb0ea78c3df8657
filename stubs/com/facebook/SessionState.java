/*
 * Stand-in for the Facebook SDK's SessionState, built with the project: the states the
 * stand-in Session reports.
 */
package com.facebook;

public enum SessionState {
    OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
