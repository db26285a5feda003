/*
 * STAND-IN for the native renderer's placement data of one video unit; the renderer reads it,
 * nothing here does.
 */
package us.zoom.proguard;

public class ConfUnitData {
}
