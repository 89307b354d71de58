/*
 * Block entity for the tally board, holding nothing beyond position and block state, with its type
 * taken from TallyBoardRegistry.
 */
package kya.faithbound.tally;

import kya.faithbound.registry.TallyBoardRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class TallyBoardBlockEntity extends class_2586 {
	public TallyBoardBlockEntity(class_2338 pos, class_2680 state) {
		super(TallyBoardRegistry.TALLY_BOARD_BLOCK_ENTITY, pos, state);
	}
}
