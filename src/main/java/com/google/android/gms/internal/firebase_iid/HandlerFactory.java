/*
 * Empty interface in the firebase_iid package; it declares no members.
 */
package com.google.android.gms.internal.firebase_iid;

public interface HandlerFactory {
}
