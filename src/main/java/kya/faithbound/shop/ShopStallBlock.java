package kya.faithbound.shop;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** The shop stall. Using it opens the shop; purchases are only accepted near a stall. */
public class ShopStallBlock extends class_2248 {
    public static final MapCodec<ShopStallBlock> CODEC = method_54094(ShopStallBlock::new);

    public ShopStallBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<ShopStallBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // The shop opens only on the server; the client just reports the use as handled.
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            ShopService.open(serverPlayer, pos);
        }
        return class_1269.method_29236(level.field_9236);
    }
}
