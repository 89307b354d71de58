package kya.faithbound.lunar;

public enum LunarMoon {
    /**
     * The ids are written to saved data, so renaming one stops old saves from loading that moon.
     */
    BLOOD("blood", "BLOOD_MOON", 0xB22222),
    HARVEST("harvest", "HARVEST_MOON", 0xD9962B),
    BLUE("blue", "BLUE_MOON", 0x3D8EF7);

    // Lowercase id, used in saved data and lookups
    private final String id;

    // Name of the matching FMM enum constant
    private final String fmmEnumName;

    // Display colour (RGB)
    private final int color;

    LunarMoon(String id, String fmmEnumName, int color) {
        this.id = id;
        this.fmmEnumName = fmmEnumName;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public String fmmEnumName() {
        return fmmEnumName;
    }

    /**
     * Case-insensitive. Returns null for an unknown or null id, and callers must handle that.
     */
    public static LunarMoon fromId(String id) {
        for (LunarMoon moon : values()) {
            if (moon.id.equalsIgnoreCase(id)) return moon;
        }
        return null;
    }
}
