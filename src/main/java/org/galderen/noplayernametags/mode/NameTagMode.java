package org.galderen.noplayernametags.mode;

/**
 * The global mode and the per-player override modes. Packets and the world file carry the id.
 */
public enum NameTagMode {
    VISUAL("visual"),
    HIDE_ALL("hide_all");

    private final String id;

    NameTagMode(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Null for a null or unknown id, which callers ignore or skip.
     */
    public static NameTagMode fromId(String id) {
        for (NameTagMode mode : values()) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        return null;
    }
}
