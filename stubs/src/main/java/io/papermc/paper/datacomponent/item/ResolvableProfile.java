// Stand-in for the Paper server API: the profile (skin) that a mannequin shows.
package io.papermc.paper.datacomponent.item;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.UUID;

public record ResolvableProfile(String name, UUID uuid) {
    public static ResolvableProfile resolvableProfile(PlayerProfile profile) {
        return new ResolvableProfile(profile.getName(), profile.getId());
    }
}
