/*
 * Stand-in for ExoPlayer 1's DrmSessionManager: renderers take it as a type; no lecture is
 * protected, so none is ever made.
 */
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
