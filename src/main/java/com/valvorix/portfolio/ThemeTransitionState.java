/*
 * Keeps one static, process-wide slot for a pending post-theme-change transition. A mark method
 * records which kind of transition to play, and the solid-curtain variant also records a color.
 * consumePending returns the stored kind and resets the slot to NONE, so a second call returns
 * NONE. The curtain color is not cleared when the slot is consumed, so getSolidCurtainColor keeps
 * returning the last color that was marked.
 */
package com.valvorix.portfolio;

/**
 * Holds the transition to play once after a theme change.
 */
public final class ThemeTransitionState {

    public enum PendingPostTransition {
        NONE,
        /** Solid curtain in the stored curtain color. */
        SOLID_CURTAIN,
        LIGHT_SUNSET_OVERLAY,
        DARK_NIGHT_OVERLAY
    }

    private static PendingPostTransition sPending = PendingPostTransition.NONE;
    private static int sSolidCurtainColor;

    private ThemeTransitionState() {
    }

    public static void markSolidCurtainFade(int curtainColor) {
        sPending = PendingPostTransition.SOLID_CURTAIN;
        sSolidCurtainColor = curtainColor;
    }

    public static void markLightSunsetOverlayFade() {
        sPending = PendingPostTransition.LIGHT_SUNSET_OVERLAY;
    }

    public static void markDarkNightOverlayFade() {
        sPending = PendingPostTransition.DARK_NIGHT_OVERLAY;
    }

    public static PendingPostTransition consumePending() {
        PendingPostTransition p = sPending;
        sPending = PendingPostTransition.NONE;
        return p;
    }

    public static int getSolidCurtainColor() {
        return sSolidCurtainColor;
    }
}
