// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which the registry does not serve.
// Only the members the app calls.
package com.google.firebase.auth;

/** Makes credentials from a Google Sign-In ID token and/or access token. */
public final class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";
    public static final String GOOGLE_SIGN_IN_METHOD = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        if ((idToken == null || idToken.isEmpty()) && (accessToken == null || accessToken.isEmpty())) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        return new AuthCredential(PROVIDER_ID, idToken, accessToken);
    }
}
