package kya.faithbound.faith;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.config.FaithboundCallingConfigManager;

import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

public interface FaithComponent extends ServerTickingComponent {
    Faith getFaith();

    void setFaith(Faith faith);

    boolean isAwaitingRite();

    void setAwaitingRite(boolean awaitingRite);

    /** Read an arbitrary named counter (advancement tracker, etc.). Missing keys read as 0. */
    int getCounter(String key);

    /** Set an arbitrary named counter. Caller decides monotonicity. */
    void setCounter(String key, int value);

    /** Like {@link #getCounter} then {@link #setCounter} +1; returns the new value. */
    default int incrementCounter(String key) {
        int next = getCounter(key) + 1;
        setCounter(key, next);
        return next;
    }

    /** Read a named boolean flag (advancement milestones that fire once, etc.). */
    boolean getFlag(String key);

    void setFlag(String key, boolean value);

    int getPlaytimeTicks();

    void setPlaytimeTicks(int ticks);

    int getSwapCount();

    void setSwapCount(int count);

    List<SwapRecord> getSwapHistory();

    void setSwapHistory(List<SwapRecord> history);

    /** State mutation helper: updates faith, swap count and history together. */
    default void swapTo(FaithSide to, long timestamp) {
        // The from side is read before setFaith changes it. Any faith other than ACOLYTE is
        // recorded as FORSAKEN.
        FaithSide from = getFaith() == Faith.ACOLYTE ? FaithSide.ACOLYTE : FaithSide.FORSAKEN;
        Faith newFaith = to == FaithSide.ACOLYTE ? Faith.ACOLYTE : Faith.FORSAKEN;
        setFaith(newFaith);
        setSwapCount(getSwapCount() + 1);
        // A copy is needed because getSwapHistory may return a read-only view.
        List<SwapRecord> history = new ArrayList<>(getSwapHistory());
        history.add(new SwapRecord(from, to, timestamp));
        // Faith, count and history go through the setters, so implementation hooks such as board
        // refreshes still run.
        setSwapHistory(history);
    }

    /**
     * Server-tick hook. Counts playtime for unchosen players so
     * {@link kya.faithbound.faith.CallingGranter} can hand out the Calling
     * on the exact tick the derived threshold is reached. Counting stops
     * once a faith is chosen or while the calling config is paused.
     */
    @Override
    default void serverTick() {
        // While paused the counter holds its value instead of resetting. When it resumes, it
        // continues toward the same threshold.
        if (getFaith() == Faith.UNCHOSEN
                && !FaithboundCallingConfigManager.get().paused) {
            setPlaytimeTicks(getPlaytimeTicks() + 1);
        }
    }
}
