/*
 * Registers the shop-admin payload types for both directions and binds one server receiver per
 * client-to-server payload. Each handler first runs checkOp and stops silently on failure. It then
 * turns the request into a ShopAdmin call, passing the player's server and profile name as the
 * actor, and sends back a Result. Add requests get an AddResult instead, and daily-pool changes
 * also get a fresh DailyPoolSnapshot. Before reaching ShopAdmin, blank optional strings become
 * null and an unlimited-stock flag becomes a null stock.
 */
package kya.faithbound.shop;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.network.ShopAdminPayloads;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * Wires the server side of the shop-management UI. Every payload is OP-gated (permission
 * level 2); the server re-checks on each action.
 */
public final class ShopAdminService {
	private ShopAdminService() {
	}

	/**
	 * Payload types are registered before any receiver is bound, because Fabric needs a type
	 * registered before a receiver can use it. The four server-to-client types need no receiver
	 * here; they are only registered so they can be sent.
	 */
	public static void register() {
		PayloadTypeRegistry.playS2C().register(ShopAdminPayloads.AdminSnapshot.TYPE, ShopAdminPayloads.AdminSnapshot.CODEC);
		PayloadTypeRegistry.playS2C().register(ShopAdminPayloads.AddResult.TYPE, ShopAdminPayloads.AddResult.CODEC);
		PayloadTypeRegistry.playS2C().register(ShopAdminPayloads.Result.TYPE, ShopAdminPayloads.Result.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.Add.TYPE, ShopAdminPayloads.Add.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.Edit.TYPE, ShopAdminPayloads.Edit.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.Remove.TYPE, ShopAdminPayloads.Remove.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.SetFeaturedGroup.TYPE, ShopAdminPayloads.SetFeaturedGroup.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.SetGroupColor.TYPE, ShopAdminPayloads.SetGroupColor.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.SetShowCategoryTabs.TYPE, ShopAdminPayloads.SetShowCategoryTabs.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.SetDailyPoolSet.TYPE, ShopAdminPayloads.SetDailyPoolSet.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.SetDailyPoolItem.TYPE, ShopAdminPayloads.SetDailyPoolItem.CODEC);
		PayloadTypeRegistry.playS2C().register(ShopAdminPayloads.DailyPoolSnapshot.TYPE, ShopAdminPayloads.DailyPoolSnapshot.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.CategoryAdd.TYPE, ShopAdminPayloads.CategoryAdd.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.CategoryRename.TYPE, ShopAdminPayloads.CategoryRename.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.CategoryDelete.TYPE, ShopAdminPayloads.CategoryDelete.CODEC);
		PayloadTypeRegistry.playC2S().register(ShopAdminPayloads.CategoryMove.TYPE, ShopAdminPayloads.CategoryMove.CODEC);

		// Each receiver passes context.player() as the actor, and every permission check happens
		// inside the handler, not here.
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.Add.TYPE, (payload, context) -> handleAdd(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.Edit.TYPE, (payload, context) -> handleEdit(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.Remove.TYPE, (payload, context) -> handleRemove(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.SetFeaturedGroup.TYPE, (payload, context) -> handleSetFeaturedGroup(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.SetGroupColor.TYPE, (payload, context) -> handleSetGroupColor(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.SetShowCategoryTabs.TYPE, (payload, context) -> handleSetShowCategoryTabs(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.SetDailyPoolSet.TYPE, (payload, context) -> handleSetDailyPoolSet(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.SetDailyPoolItem.TYPE, (payload, context) -> handleSetDailyPoolItem(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.CategoryAdd.TYPE, (payload, context) -> handleCategoryAdd(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.CategoryRename.TYPE, (payload, context) -> handleCategoryRename(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.CategoryDelete.TYPE, (payload, context) -> handleCategoryDelete(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopAdminPayloads.CategoryMove.TYPE, (payload, context) -> handleCategoryMove(context.player(), payload));
	}

	/**
	 * Permission level 2 is the threshold. A denied request is only logged by profile name, and
	 * the sender gets no reply payload at all.
	 */
	private static boolean checkOp(class_3222 player) {
		if (player.method_5687(2)) return true;
		Faithbound.LOGGER.warn("[shop-admin] {} sent an admin action without permission — ignored",
			player.method_7334().getName());
		return false;
	}

	private static void handleAdd(class_3222 player, ShopAdminPayloads.Add request) {
		if (!checkOp(player)) return;

		// Only non-empty stacks from valid slots go into the batch. An out-of-range slot yields
		// the empty stack and is dropped, and a slot listed twice adds its stack twice.
		List<class_1799> stacks = new ArrayList<>();
		for (int slot : request.slots()) {
			class_1799 stack = mainInventorySlot(player, slot);
			if (!stack.method_7960()) stacks.add(stack);
		}

		// A null stock stands for unlimited stock. Blank category or group strings arrive as null,
		// and the team value goes through ShopAdminPayloads.teamOf first.
		ShopAdmin.BatchResult result = ShopAdmin.addBatch(
			player.method_5682(),
			player.method_7334().getName(),
			stacks,
			request.price(),
			request.unlimitedStock() ? null : request.stock(),
			blankToNull(request.category()),
			blankToNull(request.group()),
			ShopAdminPayloads.teamOf(request.team()),
			request.enabled()
		);
		// The add path answers with AddResult, carrying added, duplicates and error from the
		// batch, rather than the generic Result.
		ServerPlayNetworking.send(player, new ShopAdminPayloads.AddResult(result.added(), result.duplicates(), result.error()));
	}

	/**
	 * Reads the player's main inventory list directly. For example, with a list of 36 entries,
	 * slots -1 and 36 both return the empty stack, while slot 35 returns the last entry.
	 */
	private static class_1799 mainInventorySlot(class_3222 player, int slot) {
		if (slot < 0 || slot >= player.method_31548().field_7547.size()) return class_1799.field_8037;
		return player.method_31548().field_7547.get(slot);
	}

	private static void handleEdit(class_3222 player, ShopAdminPayloads.Edit request) {
		if (!checkOp(player)) return;

		// Edit follows the same null-for-unlimited stock and blank-to-null rules as add, with
		// request.id() choosing the product.
		ShopAdmin.Result result = ShopAdmin.editProduct(
			player.method_5682(),
			player.method_7334().getName(),
			request.id(),
			request.price(),
			request.unlimitedStock() ? null : request.stock(),
			blankToNull(request.category()),
			blankToNull(request.group()),
			ShopAdminPayloads.teamOf(request.team()),
			request.enabled()
		);
		reply(player, result);
	}

	private static void handleRemove(class_3222 player, ShopAdminPayloads.Remove request) {
		if (!checkOp(player)) return;

		reply(player, ShopAdmin.remove(player.method_5682(), player.method_7334().getName(), request.id()));
	}

	private static void handleSetFeaturedGroup(class_3222 player, ShopAdminPayloads.SetFeaturedGroup request) {
		if (!checkOp(player)) return;

		// The featured flag chooses between two separate ShopAdmin calls instead of being passed
		// along.
		ShopAdmin.Result result = request.featured()
			? ShopAdmin.featureGroup(player.method_5682(), player.method_7334().getName(), request.group())
			: ShopAdmin.unfeatureGroup(player.method_5682(), player.method_7334().getName(), request.group());
		reply(player, result);
	}

	private static void handleSetGroupColor(class_3222 player, ShopAdminPayloads.SetGroupColor request) {
		if (!checkOp(player)) return;

		// A reset happens only when both hex strings are blank. If fromHex is "" and toHex is set,
		// setGroupColor still runs and receives the blank value as is.
		boolean reset = request.fromHex().isBlank() && request.toHex().isBlank();
		ShopAdmin.Result result = reset
			? ShopAdmin.clearGroupColor(player.method_5682(), player.method_7334().getName(), request.group())
			: ShopAdmin.setGroupColor(player.method_5682(), player.method_7334().getName(), request.group(), request.fromHex(), request.toHex());
		reply(player, result);
	}

	private static void handleSetShowCategoryTabs(class_3222 player, ShopAdminPayloads.SetShowCategoryTabs request) {
		if (!checkOp(player)) return;

		reply(player, ShopAdmin.setShowCategoryTabs(player.method_5682(), player.method_7334().getName(), request.show()));
	}

	private static void handleSetDailyPoolSet(class_3222 player, ShopAdminPayloads.SetDailyPoolSet request) {
		if (!checkOp(player)) return;

		// The inPool flag picks add or remove, and replyWithPool follows in both cases.
		ShopAdmin.Result result = request.inPool()
			? ShopAdmin.addSetToDailyPool(player.method_5682(), player.method_7334().getName(), request.group())
			: ShopAdmin.removeSetFromDailyPool(player.method_5682(), player.method_7334().getName(), request.group());
		replyWithPool(player, result);
	}

	private static void handleSetDailyPoolItem(class_3222 player, ShopAdminPayloads.SetDailyPoolItem request) {
		if (!checkOp(player)) return;

		ShopAdmin.Result result = request.inPool()
			? ShopAdmin.addItemToDailyPool(player.method_5682(), player.method_7334().getName(), request.id())
			: ShopAdmin.removeItemFromDailyPool(player.method_5682(), player.method_7334().getName(), request.id());
		replyWithPool(player, result);
	}

	/** Sends the result plus a fresh daily-pool snapshot. */
	private static void replyWithPool(class_3222 player, ShopAdmin.Result result) {
		// The result is sent first, then the snapshot. The snapshot is read after the ShopAdmin
		// call and is sent whether or not the result is ok.
		reply(player, result);
		ServerPlayNetworking.send(player, dailyPoolSnapshot());
	}

	/** Builds a snapshot of the curated daily-pool sets and items. */
	static ShopAdminPayloads.DailyPoolSnapshot dailyPoolSnapshot() {
		ShopCatalog.Snapshot catalog = ShopCatalog.get();
		return new ShopAdminPayloads.DailyPoolSnapshot(catalog.dailyPoolSets(), catalog.dailyPoolItems());
	}

	private static void handleCategoryAdd(class_3222 player, ShopAdminPayloads.CategoryAdd request) {
		if (!checkOp(player)) return;

		reply(player, ShopAdmin.addCategory(player.method_5682(), player.method_7334().getName(), request.name()));
	}

	private static void handleCategoryRename(class_3222 player, ShopAdminPayloads.CategoryRename request) {
		if (!checkOp(player)) return;

		reply(player, ShopAdmin.renameCategory(
			player.method_5682(), player.method_7334().getName(), request.id(), request.name()));
	}

	private static void handleCategoryDelete(class_3222 player, ShopAdminPayloads.CategoryDelete request) {
		if (!checkOp(player)) return;

		// A blank moveTo becomes null before deleteCategory is called.
		reply(player, ShopAdmin.deleteCategory(
			player.method_5682(), player.method_7334().getName(), request.id(), blankToNull(request.moveTo())));
	}

	private static void handleCategoryMove(class_3222 player, ShopAdminPayloads.CategoryMove request) {
		if (!checkOp(player)) return;

		// The position is passed on as is, with no range check in this handler.
		reply(player, ShopAdmin.moveCategory(
			player.method_5682(), player.method_7334().getName(), request.id(), request.position()));
	}

	/**
	 * Reduces any ShopAdmin.Result to its ok flag and message for the client.
	 */
	private static void reply(class_3222 player, ShopAdmin.Result result) {
		ServerPlayNetworking.send(player, new ShopAdminPayloads.Result(result.ok(), result.message()));
	}

	/**
	 * Treats null, "" and whitespace-only strings alike. For example, "  " gives null, while
	 * "food" is returned unchanged.
	 */
	private static String blankToNull(String s) {
		return (s == null || s.isBlank()) ? null : s;
	}
}
