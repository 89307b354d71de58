// Stand-in for Fabric Loader's SemanticVersion; not the real loader.
package net.fabricmc.loader.api;

/** MAJOR.MINOR.PATCH... with an optional -prerelease and an ignored +build suffix. */
public final class SemanticVersion implements Version {
    /**
     * Pre-release tags compare as whole strings, so 1.0.0-alpha.10 sorts before 1.0.0-alpha.2 ('1'
     * is below '2'), unlike Fabric Loader, which compares each dot-separated part and numeric
     * parts as numbers.
     */
    private final String friendly;
    private final int[] components;
    private final String prerelease;

    private SemanticVersion(String friendly, int[] components, String prerelease) {
        this.friendly = friendly;
        this.components = components;
        this.prerelease = prerelease;
    }

    public static SemanticVersion parse(String string) throws VersionParsingException {
        String core = string.contains("+") ? string.substring(0, string.indexOf('+')) : string;
        String prerelease = null;
        int dash = core.indexOf('-');
        if (dash >= 0) {
            prerelease = core.substring(dash + 1);
            core = core.substring(0, dash);
            if (prerelease.isEmpty()) {
                throw new VersionParsingException("Empty pre-release in version " + string);
            }
        }
        String[] parts = core.split("\\.", -1);
        int[] components = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("\\d+")) {
                throw new VersionParsingException("Invalid version component '" + parts[i] + "' in " + string);
            }
            components[i] = Integer.parseInt(parts[i]);
        }
        return new SemanticVersion(string, components, prerelease);
    }

    public int getVersionComponent(int index) {
        return index < components.length ? components[index] : 0;
    }

    @Override
    public String getFriendlyString() {
        return friendly;
    }

    /** Components compare numerically (missing ones count as 0); a pre-release sorts before its release. */
    @Override
    public int compareTo(Version other) {
        SemanticVersion that = (SemanticVersion) other;
        for (int i = 0; i < Math.max(components.length, that.components.length); i++) {
            int c = Integer.compare(getVersionComponent(i), that.getVersionComponent(i));
            if (c != 0) {
                return c;
            }
        }
        if (prerelease == null || that.prerelease == null) {
            return prerelease == null ? (that.prerelease == null ? 0 : 1) : -1;
        }
        return prerelease.compareTo(that.prerelease);
    }

    @Override
    public String toString() {
        return friendly;
    }
}
