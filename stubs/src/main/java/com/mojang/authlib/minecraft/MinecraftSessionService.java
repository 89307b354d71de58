// Stand-in for authlib's MinecraftSessionService; not the real library.
package com.mojang.authlib.minecraft;

import java.util.UUID;

import com.mojang.authlib.yggdrasil.ProfileResult;

/** Looks profiles (with their skin properties) up by id; the stand-in has no session server behind it. */
public interface MinecraftSessionService {
    /** The profile for {@code id}, or null when it is unknown. */
    ProfileResult fetchProfile(UUID id, boolean requireSecure);
}
