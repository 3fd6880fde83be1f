/*
 * Holds shared error identifiers; the certificate code is stored as a string, not a number.
 */
package peltevex.watcher.sdk.presentation.core;

public final class ErrorConstants {

    public static final String PLAYBACK_ERROR_HARDWARE = "PLAYBACK_ERROR_HARDWARE";
    public static final String CERTIFICATE_ERROR = "Certificate error";
    public static final String CERTIFICATE_ERROR_CODE = "495";
}
