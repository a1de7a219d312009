package com.inuker.bluetooth.library.command;

import java.util.List;
import java.util.UUID;

/**
 * One GATT service of the lock and the characteristics LockController writes to and reads from.
 */
public class GattCharacteristics {
    private UUID serviceUuid;
    private List<UUID> characters;
    private UUID writeCharacterUuid;
    private UUID readCharacterUuid;

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setCharacters(List<UUID> characters) {
        this.characters = characters;
    }

    /**
     * The first characteristic whose upper-case UUID contains prefix, e.g. "0000FEC1"; null when
     * none does or no service was found.
     */
    public UUID findCharacterUuid(String prefix) {
        if (characters != null) {
            for (UUID uuid : characters) {
                if (uuid.toString().toUpperCase().contains(prefix)) {
                    return uuid;
                }
            }
        }
        return null;
    }

    public UUID getWriteCharacterUuid() {
        return writeCharacterUuid;
    }

    public void setWriteCharacterUuid(UUID writeCharacterUuid) {
        this.writeCharacterUuid = writeCharacterUuid;
    }

    public UUID getReadCharacterUuid() {
        return readCharacterUuid;
    }

    public void setReadCharacterUuid(UUID readCharacterUuid) {
        this.readCharacterUuid = readCharacterUuid;
    }
}
