/* Stand-in for the video SDK's connection parameters of one stream: where to connect and with which token. */
package peltevex.watcher.sdk.presentation.watcher;

public final class StreamerConnectionParameters {
    public final String protocol;
    public final String server;
    public final int port;
    public final String name;
    public final String token;

    public StreamerConnectionParameters(String protocol, String server, int port, String name, String token) {
        this.protocol = protocol;
        this.server = server;
        this.port = port;
        this.name = name;
        this.token = token;
    }
}
