package com.ixlerel.dev728180.app1045354;

/**
 * Where in a screen an ad is placed.
 */
public final class AdConfig {

    /**
     * Only one placement exists, and AdLoader ignores which one it is given.
     */
    public enum Placement {
        CONTENT
    }
}
