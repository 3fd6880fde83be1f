/*
 * Decides whether a throwable counts as a connectivity failure by checking it, then each cause in
 * turn.
 */
package peltevex.watcher.sdk.domain.utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorUtils {

    /**
     * Recursion stops once getCause returns null; Retrofit HTTP error responses also count as
     * matches.
     */
    public static boolean isNoInternetError(Throwable error) {
        return error instanceof SocketException
                || error instanceof SocketTimeoutException
                || error instanceof UnknownHostException
                || error instanceof HttpException
                || (error != null && isNoInternetError(error.getCause()));
    }
}
