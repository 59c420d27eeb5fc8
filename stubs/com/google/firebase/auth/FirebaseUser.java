// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which the registry does not serve.
// Only the members the app calls.
package com.google.firebase.auth;

/** A user signed in through FirebaseAuth: the identity taken from the provider's ID token. */
public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String providerId;

    FirebaseUser(String uid, String email, String displayName, String providerId) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProviderId() {
        return providerId;
    }
}
