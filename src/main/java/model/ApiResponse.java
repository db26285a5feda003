/*
 * What the SDK backend answered: the HTTP status code; each API's answer extends it with its fields.
 */
package model;

public class ApiResponse {
    private int statusCode;

    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
}
