/*
 * The list-segment API's answer; nothing reads more of it than its status code.
 */
package model;

public final class ListSegmentResponse extends ApiResponse {
}
