// Stand-in for Fai's Mythical Monstrosities' lunar event kinds; not the real mod.
package net.fai.mythicalmonstrosities.lunar;

public enum LunarEvent {
    BLOOD_MOON,
    HARVEST_MOON,
    BLUE_MOON
}
