/*
 * A block bound to one Region that, on client animation ticks, sometimes spawns a drip particle
 * tinted with that region's colour. The particle appears just outside one randomly chosen face,
 * never the top face.
 */
package kya.faithbound.regionportal;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4848;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class RegionCryingObsidianBlock extends class_4848 {

    /**
     * Chooses the colour taken from RegionPortalColors for every drip this block emits.
     */
    private final Region region;

    public RegionCryingObsidianBlock(class_4970.class_2251 properties, Region region) {
        super(properties);
        this.region = region;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // Only a roll of 0 out of 5 continues, so roughly one tick in five can produce a drip.
        if (random.method_43048(5) != 0) {
            return;
        }
        class_2350 direction = class_2350.method_10162(random);
        // The upward face is never used, so drips only leave the sides or bottom.
        if (direction == class_2350.field_11036) {
            return;
        }
        class_2338 neighbourPos = pos.method_10093(direction);
        class_2680 neighbour = level.method_8320(neighbourPos);
        // Skips the drip when this block occludes and the neighbour's face toward it is solid, so
        // drips are not spawned into a covered face.
        if (state.method_26225() && neighbour.method_26206(level, neighbourPos, direction.method_10153())) {
            return;
        }

        // The axis the face points along is fixed 0.6 from the centre, so the particle sits 0.1
        // outside the block; the other two axes are random from 0 to 1. For example, a +x face
        // gives dx = 0.5 + 1 × 0.6 = 1.1, and a −x face gives −0.1.
        double dx = direction.method_10148() == 0 ? random.method_43058() : 0.5 + direction.method_10148() * 0.6;
        double dy = direction.method_10164() == 0 ? random.method_43058() : 0.5 + direction.method_10164() * 0.6;
        double dz = direction.method_10165() == 0 ? random.method_43058() : 0.5 + direction.method_10165() * 0.6;

        // All three velocity components are zero; the particle type decides any motion.
        level.method_8406(new RegionDripParticleOptions(RegionPortalColors.get(region)),
                pos.method_10263() + dx, pos.method_10264() + dy, pos.method_10260() + dz,
                0.0, 0.0, 0.0);
    }
}
