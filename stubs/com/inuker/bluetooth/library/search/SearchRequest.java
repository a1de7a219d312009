// Stand-in for BluetoothKit's search request (the app's fork is not served), under the
// obfuscated builder names the app calls.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    /** How long the whole search lasts, in ms. */
    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration;

        /** Adds a Bluetooth LE scan of durationMs, run times times (searchBluetoothLeDevice). */
        public Builder b(int durationMs, int times) {
            duration += durationMs * times;
            return this;
        }

        /** Builds the request (the same as build()). */
        public SearchRequest a() {
            return build();
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
