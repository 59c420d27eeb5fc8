// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which the registry does not serve.
// Only the members the app calls.
package com.google.firebase.auth;

/** A credential from an identity provider, given to FirebaseAuth.signInWithCredential. */
public class AuthCredential {
    private final String provider;
    private final String idToken;
    private final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignInMethod() {
        return provider;
    }

    String getIdToken() {
        return idToken;
    }

    String getAccessToken() {
        return accessToken;
    }
}
