// Stand-in for Google Sign-In (sign-in service): a signed-in account.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only id, token, name and email, unlike Google's fuller account.
 */
public class GoogleSignInAccount {
    private final String mId, mIdToken, mDisplayName, mEmail;

    GoogleSignInAccount(String id, String idToken, String displayName, String email) {
        mId = id;
        mIdToken = idToken;
        mDisplayName = displayName;
        mEmail = email;
    }

    public String getId() {
        return mId;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }
}
