// Stand-in for Firebase Remote Config (its server can't be had): one activated value.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
