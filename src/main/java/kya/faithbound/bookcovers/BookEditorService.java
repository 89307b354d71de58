package kya.faithbound.bookcovers;

import kya.faithbound.Faithbound;
import kya.faithbound.network.BookEditorPayloads;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_9280;
import net.minecraft.class_9282;
import net.minecraft.class_9334;

/**
 * Network plumbing for the book editor.
 *
 * <ul>
 *   <li>{@link #open} sends {@code Open} to the client</li>
 *   <li>the client answers with {@code Apply}(rgb, emblem); this class sets the
 *       dye colour and custom model data on the book in the sender's main hand
 *       and replies with {@code Result}</li>
 * </ul>
 *
 * <p>Applying requires permission level 2.
 */
public final class BookEditorService {

    private BookEditorService() {
    }

    /**
     * Payload types must be registered before the receiver is bound and before anything is sent.
     * Apply is the only client-to-server payload, so it is the only one with a receiver.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(BookEditorPayloads.Open.TYPE, BookEditorPayloads.Open.CODEC);
        PayloadTypeRegistry.playS2C().register(BookEditorPayloads.Result.TYPE, BookEditorPayloads.Result.CODEC);
        PayloadTypeRegistry.playC2S().register(BookEditorPayloads.Apply.TYPE, BookEditorPayloads.Apply.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(BookEditorPayloads.Apply.TYPE,
                (payload, context) -> handleApply(context.player(), payload));
    }

    /** Opens the editor client-side for the player. */
    public static void open(class_3222 player) {
        ServerPlayNetworking.send(player, new BookEditorPayloads.Open());
    }

    private static void handleApply(class_3222 player, BookEditorPayloads.Apply request) {
        // Re-check permission: never trust the client to have been op.
        if (!player.method_5687(2)) {
            // Without level 2 the request is dropped silently: no Result is sent back.
            return;
        }

        // Only the main hand is read, so a book held in the off hand gets not_a_book.
        class_1799 stack = player.method_5998(class_1268.field_5808);
        if (!BookCoverEditing.isBook(stack)) {
            result(player, false, "faithbound.bookeditor.not_a_book");
            return;
        }

        // The emblem is checked before any component is written, so an unknown emblem leaves the
        // stack wholly unchanged, including its colour.
        Integer customModelData = BookEmblems.customModelData(request.emblem());
        if (customModelData == null) {
            result(player, false, "faithbound.bookeditor.unknown_emblem");
            return;
        }

        stack.method_57379(class_9334.field_49644, new class_9282(request.rgb(), false));
        stack.method_57379(class_9334.field_49637, new class_9280(customModelData));

        // "%06X" pads to six hex digits: rgb 255 logs as #0000FF.
        Faithbound.LOGGER.info("[faithbound debug] {} set held book colour to #{} and emblem to {} via the book editor",
                player.method_7334().getName(), String.format("%06X", request.rgb()), request.emblem());
        result(player, true, "faithbound.bookeditor.applied");
    }

    private static void result(class_3222 player, boolean success, String key) {
        ServerPlayNetworking.send(player, new BookEditorPayloads.Result(success, key));
    }
}
