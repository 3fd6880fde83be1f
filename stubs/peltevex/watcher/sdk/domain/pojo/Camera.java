/*
 * Stand-in for the video SDK's camera, built only to get its connection parameters. The builder
 * accepts every property the app sets but keeps only those the parameters hold.
 */
package peltevex.watcher.sdk.domain.pojo;

import peltevex.watcher.sdk.presentation.watcher.StreamerConnectionParameters;

public final class Camera {
    private final StreamerConnectionParameters connectionParameters;

    private Camera(StreamerConnectionParameters connectionParameters) {
        this.connectionParameters = connectionParameters;
    }

    public static Builder builder() {
        return new Builder();
    }

    public StreamerConnectionParameters getConnectionParameters() {
        return connectionParameters;
    }

    public static final class Builder {
        private String protocol;
        private String server;
        private int httpPort;
        private String name;
        private String token;

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setServer(String server) {
            this.server = server;
            return this;
        }

        public Builder setHttpPort(int httpPort) {
            this.httpPort = httpPort;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setIsAlive(boolean isAlive) {
            return this;
        }

        public Builder setHttpsPort(int httpsPort) {
            return this;
        }

        public Builder setRtmpPort(int rtmpPort) {
            return this;
        }

        public Builder setHasAnError(boolean hasAnError) {
            return this;
        }

        public Camera build() {
            return new Camera(new StreamerConnectionParameters(protocol, server, httpPort, name, token));
        }
    }
}
