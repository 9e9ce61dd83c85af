// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui are not served on Maven Central): the
// HTTP data source with its user agent.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource implements DataSource {
    final String userAgent;

    private DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    public static final class Factory implements DataSource.Factory {
        private String userAgent;

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public DataSource createDataSource() {
            return new DefaultHttpDataSource(userAgent);
        }
    }
}
