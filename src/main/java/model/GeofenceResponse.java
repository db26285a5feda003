/*
 * The geofence API's answer; nothing reads more of it than its status code.
 */
package model;

public final class GeofenceResponse extends ApiResponse {
}
