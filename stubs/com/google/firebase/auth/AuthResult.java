// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which the registry does not serve.
// Only the members the app calls.
package com.google.firebase.auth;

/** The result of a sign-in: the signed-in user. */
public interface AuthResult {
    FirebaseUser getUser();
}
