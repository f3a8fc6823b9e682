/*
 * Stand-in for the ad service's configuration, which is not rebuilt here: only the banner
 * placement that the app names.
 */
package com.mivorio.dev811354.app976039;

/**
 * Names only the CONTENT banner placement.
 */
public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
