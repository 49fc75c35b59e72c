// Stand-in for the Facebook SDK: what its debug log shows.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
