// Stand-in for Google Sign-In (sign-in service): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /**
     * Starts with no scopes in this stub, whereas Google's DEFAULT_SIGN_IN already requests the
     * user's ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<>());

    private final Set<String> mScopes;

    private GoogleSignInOptions(Set<String> scopes) {
        mScopes = scopes;
    }

    @Override
    public String toString() {
        return String.join(" ", mScopes);
    }

    public static class Builder {
        private final Set<String> mScopes;

        public Builder(GoogleSignInOptions options) {
            mScopes = new LinkedHashSet<>(options.mScopes);
        }

        public Builder requestEmail() {
            mScopes.add("email");
            return this;
        }

        public Builder requestId() {
            mScopes.add("openid");
            return this;
        }

        public Builder requestProfile() {
            mScopes.add("profile");
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mScopes);
        }
    }
}
