// Stand-in for AppLovin MAX (ad service): the SDK's configuration once initialized.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public String getConsentDialogState() {
        return "UNKNOWN";
    }
}
