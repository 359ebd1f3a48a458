// Stand-in for the Paper server API: a player's profile.
package com.destroystokyo.paper.profile;

import java.util.UUID;

import lombok.Value;

@Value
public class PlayerProfile {
    String name;
    UUID id;
}
