package kya.faithbound.board;

import kya.faithbound.registry.SpawnBoardRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * The spawn board's block entity. It carries no data of its own; the listing comes from the
 * {@link FaithRoster}.
 */
public class SpawnBoardBlockEntity extends class_2586 {

    public SpawnBoardBlockEntity(class_2338 pos, class_2680 state) {
        // Uses the board's registered type; nothing else is stored.
        super(SpawnBoardRegistry.SPAWN_BOARD_BLOCK_ENTITY, pos, state);
    }

}
