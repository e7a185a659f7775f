// Working replacement for TakePhoto's CompressConfig: compression settings are accepted and kept; no compression is done.
package org.devio.takephoto.compress;

public class CompressConfig {
    /**
     * Unset fields stay 0 or false; the library's config starts with nonzero defaults.
     */
    private int maxSize;
    private int maxPixel;
    private boolean reserveRaw;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
