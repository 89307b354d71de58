package kya.faithbound.starchart;

import kya.faithbound.registry.StarchartRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Holds the page the starchart shows: 0 the state, 1 the forecast, 2 the history. The page is
 * saved with the block and sent to clients.
 */
public class StarchartBlockEntity extends class_2586 {
	private static final int PAGES = 3;
	private int page;

	public StarchartBlockEntity(class_2338 pos, class_2680 state) {
		super(StarchartRegistry.STARCHART_BLOCK_ENTITY, pos, state);
	}

	public int getPage() {
		return page;
	}

	/** Moves to the next page, 0 → 1 → 2 → 0. */
	public void turnPage() {
		page = (page + 1) % PAGES;
		method_5431();
	}

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11007(tag, registries);
		tag.method_10569("Page", page);
	}

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
		super.method_11014(tag, registries);
		// floorMod keeps a hand-edited value on one of the three pages.
		page = Math.floorMod(tag.method_10550("Page"), PAGES);
	}

	/** The chunk data a client receives when it first loads the starchart. */
	@Override
	public class_2487 method_16887(class_7225.class_7874 registries) {
		class_2487 tag = new class_2487();
		method_11007(tag, registries);
		return tag;
	}

	/** The update sent to clients when the page turns. */
	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}
}
