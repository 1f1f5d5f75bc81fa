/*
 * Stand-in for com.google.ads.mediation.MediationAdRequest of the legacy AdMob SDK (never on Maven
 * Central); the mediation adapters use it as a type only.
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
