// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which the registry does not serve.
// Only the members the app calls. It is a local sign-in service: a Google credential signs in the
// user named by the ID token's claims (sub, email, name); there is no Firebase server.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Signs users in from provider credentials and keeps the current user for the process. */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    /** The process-wide instance. */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in with a provider credential. A Google ID token (a JWT) is read for its subject and
     * e-mail; a token that can't be read fails the task and leaves the user signed out.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null) {
            return Tasks.forException(new FirebaseException("No credential given."));
        }
        String idToken = credential.getIdToken();
        FirebaseUser user;
        if (idToken != null && !idToken.isEmpty()) {
            JSONObject claims = readClaims(idToken);
            if (claims == null || claims.optString("sub").isEmpty()) {
                return Tasks.forException(new FirebaseException("The supplied auth credential is malformed."));
            }
            user = new FirebaseUser(claims.optString("sub"), emptyToNull(claims.optString("email")),
                    emptyToNull(claims.optString("name")), credential.getProvider());
        } else {
            return Tasks.forException(new FirebaseException("An ID token is needed to sign in."));
        }
        currentUser = user;
        final FirebaseUser signedIn = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return signedIn;
            }
        });
    }

    /** Signs the current user out. */
    public synchronized void signOut() {
        currentUser = null;
    }

    /** The payload of a JWT (header.payload.signature), or null. */
    private static JSONObject readClaims(String jwt) {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
