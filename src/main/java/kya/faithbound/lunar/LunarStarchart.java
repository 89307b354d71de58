package kya.faithbound.lunar;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.network.StarchartPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Serializes {@link LunarSchedule}'s state into a {@link StarchartPayload}
 * and keeps every connected client up to date: {@link #registerJoinSync}
 * sends it to joining players, {@link #broadcast} sends it to everyone
 * after a change.
 */
public final class LunarStarchart {

    private LunarStarchart() {}

    public static void registerJoinSync() {
        // Only the joining player receives it; everyone else already has the current state.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ServerPlayNetworking.send(handler.method_32311(), snapshot(server)));
    }

    /**
     * Sends the current state to every online player.
     */
    public static void broadcast(MinecraftServer server) {
        // Built once and the same payload sent to every player.
        StarchartPayload payload = snapshot(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * Flattens the current schedule state into a payload. Missing values
     * fall back to inert ones (empty moon id, empty caller name, {@code -1}
     * for a never-ended moon).
     */
    private static StarchartPayload snapshot(MinecraftServer server) {
        LunarSchedule schedule = LunarSchedule.get(server);
        LunarMoon active = schedule.getActiveMoon();
        // The moon field shows the active moon if there is one, otherwise the scheduled one. The
        // boolean beside it tells the client which.
        LunarMoon moon = active != null ? active : schedule.getScheduledMoon();

        String callerName = schedule.getCallerName();
        List<String> past = new ArrayList<>();
        for (LunarMoon m : schedule.getRecentMoons()) {
            past.add(m.getId());
        }
        List<StarchartPayload.ForecastEntry> forecast = new ArrayList<>();
        for (LunarSchedule.ForecastEntry entry : schedule.getForecast()) {
            forecast.add(new StarchartPayload.ForecastEntry(entry.moon().getId(), entry.night()));
        }
        return new StarchartPayload(
                moon != null ? moon.getId() : "",
                active != null,
                schedule.getScheduledNight(),
                callerName != null ? callerName : "",
                schedule.getLastMoonEndNight() <= LunarSchedule.NEVER ? StarchartPayload.NEVER
                        : schedule.getLastMoonEndNight(),
                past,
                forecast);
    }
}
