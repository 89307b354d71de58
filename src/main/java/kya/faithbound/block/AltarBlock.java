package kya.faithbound.block;

import com.mojang.serialization.MapCodec;

import kya.faithbound.Faithbound;
import kya.faithbound.advancement.FaithboundAdvancements;
import kya.faithbound.config.FaithboundAltarConfig;
import kya.faithbound.config.FaithboundAltarConfigManager;
import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithAnnouncements;
import kya.faithbound.faith.FaithColors;
import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.FaithSide;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.item.SolItem;
import kya.faithbound.network.FaithboundNetworking;
import kya.faithbound.registry.FaithboundItems;
import kya.faithbound.tally.FaithTally;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_9062;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A faith shrine for one side.
 *
 * The same block handles three rites: offerings of faith tokens, the Ashen Lily faith swap, and
 * The Vow for the unchosen. Each rite checks its own faith predicate; a player whose faith does
 * not fit is told why on the action bar and keeps the item. The side a Vow swears to is the
 * shrine's own side.
 */
public class AltarBlock extends class_2237 {
    /** Horizontal span and height inside the block where the ambient particles appear. */
    private static final double LIQUID_MIN = 0.125;
    private static final double LIQUID_MAX = 0.875;
    private static final double LIQUID_Y = 0.75;

    private static final Vector3f ACOLYTE_PARTICLE_COLOR = FaithColors.asVector3f(FaithColors.ACOLYTE);
    private static final Vector3f FORSAKEN_PARTICLE_COLOR = FaithColors.asVector3f(FaithColors.FORSAKEN);

    /** Outline shape, built as a union of boxes in 1/16 block units. */
    private static final class_265 SHAPE = buildShape();

    private static class_265 buildShape() {
        double[][] boxes = {
                {5, 4, 5, 11, 10, 11},
                {3, 3, 3, 13, 4, 13},
                {2, 0, 2, 14, 3, 14},
                {1, 0, 1, 2, 3, 4}, {14, 0, 1, 15, 3, 4},
                {14, 0, 12, 15, 3, 15}, {1, 0, 12, 2, 3, 15},
                {2, 0, 1, 4, 3, 2}, {12, 0, 1, 14, 3, 2},
                {2, 0, 14, 4, 3, 15}, {12, 0, 14, 14, 3, 15},
                {14, 10, 3, 15, 13, 13}, {1, 10, 3, 2, 13, 13},
                {3, 10, 1, 13, 13, 2}, {3, 10, 14, 13, 13, 15},
                {15, 9, 13, 16, 15, 16}, {14, 9, 13, 15, 15, 15},
                {14, 9, 1, 15, 15, 3}, {1, 9, 1, 2, 15, 3},
                {1, 9, 13, 2, 15, 15}, {13, 9, 14, 14, 15, 15},
                {13, 9, 1, 14, 15, 2}, {2, 9, 1, 3, 15, 2},
                {2, 9, 14, 3, 15, 15}, {15, 9, 0, 16, 15, 3},
                {0, 9, 0, 1, 15, 3}, {0, 9, 13, 1, 15, 16},
                {13, 9, 15, 15, 15, 16}, {13, 9, 0, 15, 15, 1},
                {1, 9, 0, 3, 15, 1}, {1, 9, 15, 3, 15, 16},
                {2, 11, 2, 14, 12, 14}, {2, 10, 2, 14, 11, 14},
                {1, 15, 1, 3, 16, 2}, {1, 15, 2, 2, 16, 3},
                {13, 15, 1, 15, 16, 2}, {14, 15, 2, 15, 16, 3},
                {13, 15, 14, 15, 16, 15}, {1, 15, 14, 3, 16, 15},
                {14, 15, 13, 15, 16, 14}, {1, 15, 13, 2, 16, 14},
        };

        // Start from the empty shape and union each box in turn. Boxes may overlap. The shape is
        // built once at class load and shared by both sides' altars.
        class_265 shape = class_259.method_1073();
        for (double[] box : boxes) {
            shape = class_259.method_1084(shape,
                    class_2248.method_9541(box[0], box[1], box[2], box[3], box[4], box[5]));
        }
        return shape;
    }

    private final FaithSide side;
    private final MapCodec<AltarBlock> codec;

    public AltarBlock(FaithSide side, class_4970.class_2251 settings) {
        super(settings);
        this.side = side;
        // The codec captures this altar's side, so an altar rebuilt from the codec keeps the same
        // side whatever settings it is given.
        this.codec = method_54094(s -> new AltarBlock(side, s));
    }

    public FaithSide getSide() {
        return side;
    }

    @Override
    protected MapCodec<AltarBlock> method_53969() {
        return codec;
    }

    /**
     * Routes the three shrine items: a token is an offering, the Ashen Lily is a faith swap, and
     * The Vow swears a first faith. A rejected use consumes nothing and tells the player why.
     */
    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        boolean token = stack.method_7909() instanceof SolItem;
        boolean ashenLily = stack.method_31574(FaithboundItems.ASHEN_LILY);
        boolean vow = stack.method_31574(FaithboundItems.THE_VOW);
        // Any other item gets the same result as a non-server player, and nothing in this block
        // runs for it.
        if (!token && !ashenLily && !vow) {
            return class_9062.field_47731;
        }
        // All the counting happens on the server
        if (world.field_9236) {
            return class_9062.field_47728;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_9062.field_47731;
        }
        // The Ashen Lily and Vow checks come first, so an item matching one of them is never
        // treated as a token offering.
        if (ashenLily) {
            trySwap((class_3218) world, pos, stack, serverPlayer);
        } else if (vow) {
            tryVow((class_3218) world, pos, stack, serverPlayer);
        } else {
            // One item per use; callers with a count go through offer() directly.
            offer(serverPlayer, (class_3218) world, pos, stack, 1);
        }
        // Returned after every rite, including ones that rejected the player.
        return class_9062.field_47728;
    }

    /**
     * Offers {@code count} items from {@code stack} at this shrine.
     *
     * Rejects a player whose faith doesn't match the shrine. Otherwise computes the value, removes
     * the items (unless creative), credits the tally, plays feedback, and reports the new team
     * total on the player's action bar.
     */
    public void offer(class_3222 player, class_3218 world, class_2338 pos, class_1799 stack, int count) {
        FaithComponent faithComponent = FaithboundComponents.FAITH.get(player);
        // A non-positive count returns silently, with no rejection message and no log line.
        if (count <= 0) {
            return;
        }
        if (!accepts(faithComponent.getFaith())) {
            player.method_7353(
                    class_2561.method_43469("faithbound.altar.rejected", class_2561.method_43471(side.getTranslationKey())),
                    true);
            Faithbound.LOGGER.info("{} offered at the {} altar {} but their faith ({}) doesn't match — rejected",
                    player.method_7334().getName(), side.getId(), pos, faithComponent.getFaith());
            return;
        }

        // Each item is worth its token's tally value; other items count as 1
        int perItemValue = stack.method_7909() instanceof SolItem sol ? sol.getTallyValue() : 1;
        // For example, 4 tokens with a tally value of 5 give 20. The product is an int.
        int value = count * perItemValue;
        // Read the name before the stack may be emptied
        class_2561 itemName = stack.method_7964();
        // Remove the items unless they're creative
        if (!player.method_31549().field_7477) {
            // Creative players keep their items but are still credited the full value.
            stack.method_7934(count);
        }

        MinecraftServer server = world.method_8503();
        FaithTally teamTally = FaithTally.get(server);
        // Credited to the shrine's side rather than the player's faith. The accepts() check above
        // guarantees they match. The returned total already includes this offering.
        long teamTotal = teamTally.add(player, side, value);

        // Runs after add(), so the personal contribution passed on includes this offering.
        FaithboundAdvancements.onOffering(player, teamTally.personalContribution(player.method_5667(), side));

        playOfferingFeedback(world, pos);

        class_2561 name = class_2561.method_43471(side.getTranslationKey());
        // A count of 1 uses the singular message, which leaves the count out.
        player.method_7353(count == 1
                ? class_2561.method_43469("faithbound.altar.offered.one", itemName, name, teamTotal)
                : class_2561.method_43469("faithbound.altar.offered.many", count, itemName, name, teamTotal),
                true);

        Faithbound.LOGGER.info("{} offered {} faith token(s) worth {} at the {} altar {} (team total now {})",
                player.method_7334().getName(), count, value, side.getId(), pos, teamTotal);
    }

    /**
     * Whether this shrine takes offerings from the given faith.
     */
    public boolean accepts(Faith faith) {
        return faith.matches(side);
    }

    /**
     * Whether the Ashen Lily works here for the given faith. It only works at the opposing
     * shrine; the shrine's own faith, or no faith at all, is rejected.
     */
    public boolean acceptsSwap(Faith faith) {
        // An unchosen player fails here even though their faith does not match the side. They must
        // take The Vow instead.
        return faith != Faith.UNCHOSEN && !faith.matches(side);
    }

    /**
     * The Ashen Lily rite: the bearer's faith swaps to this shrine's side, the lily is consumed
     * (unless creative), and the change is announced.
     */
    private void trySwap(class_3218 world, class_2338 pos, class_1799 stack, class_3222 player) {
        FaithComponent faithComponent = FaithboundComponents.FAITH.get(player);
        Faith faith = faithComponent.getFaith();
        if (!acceptsSwap(faith)) {
            player.method_7353(class_2561.method_43471("faithbound.altar.swap_rejected"), true);
            Faithbound.LOGGER.info(
                    "{} tried to use an Ashen Lily at the {} altar {} but it isn't their opposing shrine (faith: {}) — rejected",
                    player.method_7334().getName(), side.getId(), pos, faith);
            return;
        }

        // acceptsSwap() already ruled out UNCHOSEN and this shrine's own faith. Any faith other
        // than Acolyte is recorded here as Forsaken.
        FaithSide from = faith == Faith.ACOLYTE ? FaithSide.ACOLYTE : FaithSide.FORSAKEN;
        // The wall-clock time in milliseconds is stored with the swap.
        faithComponent.swapTo(side, System.currentTimeMillis());

        // Unlike The Vow, the lily stays in a creative player's hand.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }

        // The effect, announcement and advancement run only after the faith has changed and the
        // lily is spent.
        SwapEffectPlayer.start(world, pos, side, player);
        FaithAnnouncements.swapped(player, from, side);
        FaithboundAdvancements.onFaithSwapped(player);
        Faithbound.LOGGER.info("{} swapped faith from {} to {} at the altar {}",
                player.method_7334().getName(), from.getId(), side.getId(), pos);
    }

    /**
     * Whether The Vow can be taken for the given faith. Only the unchosen may swear one.
     */
    public boolean acceptsVow(Faith faith) {
        return faith == Faith.UNCHOSEN;
    }

    /**
     * The Vow rite: the bearer's faith is set to this shrine's side and the Vow is consumed.
     */
    private void tryVow(class_3218 world, class_2338 pos, class_1799 stack, class_3222 player) {
        FaithComponent faithComponent = FaithboundComponents.FAITH.get(player);
        Faith faith = faithComponent.getFaith();
        if (!acceptsVow(faith)) {
            player.method_7353(class_2561.method_43471("faithbound.vow.rejected"), true);
            Faithbound.LOGGER.info(
                    "{} tried to use a Vow at the {} altar but their faith ({}) is already chosen — rejected",
                    player.method_7334().getName(), side.getId(), faith);
            return;
        }

        // Any side other than Acolyte maps to Forsaken.
        Faith chosen = side == FaithSide.ACOLYTE ? Faith.ACOLYTE : Faith.FORSAKEN;
        faithComponent.setFaith(chosen);
        // Taking the Vow clears the awaiting-rite flag along with setting the faith.
        faithComponent.setAwaitingRite(false);

        // Consumed even in creative
        stack.method_7934(1);

        // Sent only after both fields are set, so what goes out carries the new faith.
        FaithboundNetworking.sendTo(player);
        FaithboundNetworking.publishFaithChange(player);
        JoinEffectPlayer.start(world, pos, side, player);
        FaithboundAdvancements.onVowTaken(player);
        Faithbound.LOGGER.info("{} vowed to the {} at the altar", player.method_7334().getName(), side.getId());
    }

    private void playOfferingFeedback(class_3218 world, class_2338 pos) {
        // Feedback is centred on the block horizontally, at the height of its top face.
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 1.0;
        double z = pos.method_10260() + 0.5;
        class_3414 sound;
        class_2394 particle;
        if (side == FaithSide.ACOLYTE) {
            sound = class_3417.field_23116;
            particle = class_2398.field_11207;
        } else {
            sound = class_3417.field_23117.comp_349();
            particle = class_2398.field_23114;
        }

        world.method_8396(null, pos, sound, class_3419.field_15245, 1.0f, 1.0f);
        // Eight particles spread 0.25 on each axis around that point, with speed 0.01.
        world.method_14199(particle, x, y, z, 8, 0.25, 0.25, 0.25, 0.01);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        // Static block model
        return class_2464.field_11458;
    }

    /**
     * Dust particles in the side's colour drift up from the basin. The rate is configurable;
     * a chance of 0 turns them off.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        final FaithboundAltarConfig config = FaithboundAltarConfigManager.get();
        final double chance = side == FaithSide.ACOLYTE ? config.acolyteParticleChance : config.forsakenParticleChance;
        // The random draw lies in [0, 1). A chance of 1 or more spawns a particle on every call,
        // and 0 or less never spawns one.
        if (chance <= 0 || random.method_43058() >= chance) {
            return;
        }
        // The particle lands anywhere across the middle of the block, away from the edges. For
        // example, a draw of 0.5 gives 0.125 + 0.5 × 0.75 = 0.5, the centre.
        double x = pos.method_10263() + LIQUID_MIN + random.method_43058() * (LIQUID_MAX - LIQUID_MIN);
        double y = pos.method_10264() + LIQUID_Y;
        double z = pos.method_10260() + LIQUID_MIN + random.method_43058() * (LIQUID_MAX - LIQUID_MIN);
        Vector3f color = side == FaithSide.ACOLYTE ? ACOLYTE_PARTICLE_COLOR : FORSAKEN_PARTICLE_COLOR;
        // The particles only drift straight up, at 0.02 per tick.
        world.method_8406(new class_2390(color, 1.0f), x, y, z, 0.0, 0.02, 0.0);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // The same outline serves every state and every context.
        return SHAPE;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new AltarBlockEntity(pos, state);
    }
}
