/*
 * The HTTP methods the SDK's requests use.
 */
package network;

public enum HttpMethod {
    POST
}
