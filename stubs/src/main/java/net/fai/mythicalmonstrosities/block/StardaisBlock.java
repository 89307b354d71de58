// Stand-in for Fai's Mythical Monstrosities' Stardais block (a block with a gemstone seat); not the real mod.
package net.fai.mythicalmonstrosities.block;

import com.mojang.serialization.MapCodec;

import net.fai.mythicalmonstrosities.block.entity.StardaisBlockEntity;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public class StardaisBlock extends class_2237 {
    public static final MapCodec<StardaisBlock> CODEC = method_54094(StardaisBlock::new);

    public StardaisBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<StardaisBlock> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new StardaisBlockEntity(pos, state);
    }
}
