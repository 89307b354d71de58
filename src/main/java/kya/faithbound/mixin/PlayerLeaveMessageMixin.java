/*
 * Redirects the class_3324.method_43514 broadcast calls inside class_3244.method_52415 through a
 * check of the announcement config. That check is made again for every leave.
 */
package kya.faithbound.mixin;

import kya.faithbound.config.FaithboundAnnouncementConfigManager;

import net.minecraft.class_2561;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Twin of {@link PlayerJoinMessageMixin}, for the vanilla leave broadcast in
 * {@link class_3244#method_52415}.
 */
@Mixin(class_3244.class)
public abstract class PlayerLeaveMessageMixin {

    @Redirect(
            method = "method_52415",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3324;method_43514(Lnet/minecraft/class_2561;Z)V")
    )
    private void faithbound$suppressVanillaLeaveMessage(class_3324 instance, class_2561 message, boolean overlay) {
        // Returning here drops the vanilla message outright. Nothing in this class sends a
        // replacement.
        if (FaithboundAnnouncementConfigManager.get().joinLeaveMessagesEnabled) return;
        // The original arguments are forwarded untouched, so with the flag off the broadcast
        // matches vanilla exactly.
        instance.method_43514(message, overlay);
    }

}
