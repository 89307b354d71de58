package kya.faithbound.prayer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kya.faithbound.faith.FaithSide;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Persistence of both prayer walls in one world-scoped save: each wall a newest-last list
 * of signed prayers under its side id, plus one id counter shared by both walls.
 * Anonymity is stored as a flag; the author's name is always kept.
 */
public final class PrayerWalls extends class_18 {
    private static final String DATA_NAME = "faithbound_prayers";
    private static final class_18.class_8645<PrayerWalls> FACTORY = new class_18.class_8645<>(
            PrayerWalls::new, PrayerWalls::load, null);

    public record Prayer(long id, UUID author, String authorName, String text, boolean anonymous, long time) {
    }

    /** Where a prayer was found, for deletion checks: which wall, which entry. */
    public record Located(FaithSide side, Prayer prayer) {
    }

    private final Map<FaithSide, List<Prayer>> walls = new EnumMap<>(FaithSide.class);
    /**
     * One counter for both walls. It never decreases, so ids stay unique across walls and are not
     * reused after removal.
     */
    private long nextId = 1;

    private PrayerWalls() {
        for (FaithSide side : FaithSide.values()) {
            walls.put(side, new ArrayList<>());
        }
    }

    public static PrayerWalls get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    public Prayer add(FaithSide side, UUID author, String authorName, String text, boolean anonymous) {
        // Time is wall-clock milliseconds, unlike the tick stamps behind the cooldown.
        Prayer prayer = new Prayer(nextId++, author, authorName, text, anonymous, System.currentTimeMillis());
        walls.get(side).add(prayer);
        method_80();
        return prayer;
    }

    public int count(FaithSide side) {
        return walls.get(side).size();
    }

    /** The page a reader asked for: up to {@code limit} prayers older than {@code beforeId}, newest first. */
    public List<Prayer> newest(FaithSide side, long beforeId, int limit) {
        List<Prayer> all = walls.get(side);
        // Binary search for the first prayer not older than beforeId: ids are assigned in order, so the list is sorted.
        int hi = all.size();
        int lo = 0;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (all.get(mid).id() < beforeId) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        List<Prayer> out = new ArrayList<>();
        // Walking down from lo - 1 gives newest first. For ids [1,3,5,7] and beforeId 5, lo is 2,
        // and the result is 3, then 1.
        for (int i = lo - 1; i >= 0 && out.size() < limit; i--) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Up to {@code limit} of the wall's newest prayers, newest first. */
    public List<Prayer> newest(FaithSide side, int limit) {
        return newest(side, Long.MAX_VALUE, limit);
    }

    /**
     * Linear scan of both walls. Ids are unique, so the first match is the only one.
     */
    public Located find(long id) {
        for (FaithSide side : FaithSide.values()) {
            for (Prayer p : walls.get(side)) {
                if (p.id() == id) {
                    return new Located(side, p);
                }
            }
        }
        return null;
    }

    public Located remove(long id) {
        Located found = find(id);
        if (found != null) {
            // Removes by record equality. The unique id makes this the entry that was found.
            walls.get(found.side()).remove(found.prayer());
            method_80();
        }
        return found;
    }

    private static PrayerWalls load(class_2487 tag, class_7225.class_7874 registries) {
        PrayerWalls data = new PrayerWalls();
        // A missing counter reads as 0 and becomes 1. The loop below raises it past every stored
        // id.
        data.nextId = Math.max(1, tag.method_10537("Next"));
        for (FaithSide side : FaithSide.values()) {
            class_2499 list = tag.method_10554(side.getId(), 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 t = list.method_10602(i);
                Prayer p = new Prayer(t.method_10537("Id"), class_2512.method_25930(t.method_10580("Author")),
                        t.method_10558("Name"), t.method_10558("Text"), t.method_10577("Anon"), t.method_10537("Time"));
                data.walls.get(side).add(p);
                data.nextId = Math.max(data.nextId, p.id() + 1);
            }
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        // Lists are written in order, so loaded walls stay sorted by id, which the binary search
        // in newest relies on.
        tag.method_10544("Next", nextId);
        for (FaithSide side : FaithSide.values()) {
            class_2499 list = new class_2499();
            for (Prayer p : walls.get(side)) {
                class_2487 t = new class_2487();
                t.method_10544("Id", p.id());
                t.method_10566("Author", class_2512.method_25929(p.author()));
                t.method_10582("Name", p.authorName());
                t.method_10582("Text", p.text());
                t.method_10556("Anon", p.anonymous());
                t.method_10544("Time", p.time());
                list.add(t);
            }
            tag.method_10566(side.getId(), list);
        }
        return tag;
    }
}
