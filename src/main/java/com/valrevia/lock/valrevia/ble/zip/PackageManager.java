/*
 * Keeps loaded firmware packages in one process-wide map keyed by name, and serves whole packages
 * or byte frames from them.
 */
package com.valrevia.lock.valrevia.ble.zip;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PackageManager {
    private static PackageManager instance = new PackageManager();
    /**
     * A HashMap, so adding under an existing key replaces that package.
     */
    Map<String, PackageData> packageMap = new HashMap<String, PackageData>();

    public static synchronized PackageManager getInstance() {
        return instance;
    }

    public void addPackageData(String key, PackageData packageData) {
        this.packageMap.put(key, packageData);
    }

    public Boolean existPackageData(String key) {
        return this.packageMap.containsKey(key);
    }

    public PackageData getPackageData(String key) {
        return this.packageMap.get(key);
    }

    /**
     * Returns null for an unknown key instead of throwing.
     */
    public byte[] getPackageDataFrame(String key, int offset, int length) {
        PackageData packageData = this.packageMap.get(key);
        if (packageData != null) {
            return packageData.getPackageDataFrame(offset, length);
        }
        return null;
    }


    /**
     * Returns the first value in HashMap iteration order, or null when the map is empty; when only
     * one package is stored, that package is returned.
     */
    public PackageData getPackageData() {
        Collection<PackageData> collection = this.packageMap.values();
        for (PackageData packageData : collection) {
            return packageData;
        }
        return null;
    }
}
