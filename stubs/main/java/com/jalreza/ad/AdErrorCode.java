/*
 * Stand-in for the ad SDK core's com.jalreza.ad.AdErrorCode (the core is not served anywhere).
 */
package com.jalreza.ad;

public enum AdErrorCode {
    NETWORK_ERROR
}
