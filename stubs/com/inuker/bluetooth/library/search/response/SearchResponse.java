// Stand-in for BluetoothKit's search answer (the app's fork is not served): started, one call
// per device found, then stopped (the time ran out) or canceled (the search was stopped).
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
