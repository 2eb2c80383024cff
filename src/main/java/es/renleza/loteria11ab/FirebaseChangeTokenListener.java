/*
 * Callback that receives a refreshed Firebase token. MyFirebaseInstanceIdService invokes it and
 * MainActivity implements it.
 */
package es.renleza.loteria11ab;

public interface FirebaseChangeTokenListener {

    void
    onFirebaseTokenChange(String token);
}
