package kya.faithbound.mixin;

import kya.faithbound.config.FaithboundAnnouncementConfigManager;

import net.minecraft.class_2561;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips the vanilla join broadcast in {@link class_3324#method_14570} while Faithbound's own
 * join/leave messages are enabled; otherwise the broadcast goes through unchanged.
 */
@Mixin(class_3324.class)
public abstract class PlayerJoinMessageMixin {

    @Redirect(
            method = "method_14570",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3324;method_43514(Lnet/minecraft/class_2561;Z)V")
    )
    private void faithbound$suppressVanillaJoinMessage(class_3324 instance, class_2561 message, boolean overlay) {
        // While Faithbound's join/leave messages are on, the vanilla join broadcast is dropped
        // entirely.
        if (FaithboundAnnouncementConfigManager.get().joinLeaveMessagesEnabled) return;
        // Otherwise the same message and overlay flag are forwarded, so vanilla behaviour is kept.
        instance.method_43514(message, overlay);
    }

}
