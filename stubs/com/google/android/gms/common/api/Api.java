// Stand-in for Google Sign-In (sign-in service): an API a client connects to.
package com.google.android.gms.common.api;

public class Api<O> {
}
