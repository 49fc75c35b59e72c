// Stand-in for the Facebook SDK: its debug switches.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public class FacebookSdk {
    static boolean isDebugEnabled;
    static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static void setIsDebugEnabled(boolean enabled) {
        isDebugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
