/*
 * Callback that TopicSubscription.suscribirse fires once the language-code response is handled.
 */
package es.renleza.loteria11ab;

public interface TopicSubscriptionInterface {

    /**
     * Called after codigoSuscripcion is set, even on invalid JSON; never on request errors.
     */
    void onSuccess();
}
