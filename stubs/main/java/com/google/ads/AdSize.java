/*
 * Stand-in for com.google.ads.AdSize of the legacy AdMob SDK (never on Maven Central); the
 * mediation adapters use it as a type only.
 */
package com.google.ads;

public class AdSize {
}
