/*
 * An Application subclass that adds nothing to the platform's default behaviour.
 */
package com.ixdaro;

import android.app.Application;

public class MainApplication extends Application {
}
