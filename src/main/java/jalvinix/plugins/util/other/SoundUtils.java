package jalvinix.plugins.util.other;

import lombok.experimental.UtilityClass;

import net.kyori.adventure.audience.Audience;

import org.bukkit.Sound;
import org.jetbrains.annotations.NotNull;

/**
 * The type Sound utils.
 */
@UtilityClass
public class SoundUtils {

	/**
	 * Play sound.
	 *
	 * @param audience the audience
	 * @param type     the type
	 */
	public static void playSound(Audience audience, @NotNull Sound type) {
		// Only the sound key is set; source, volume and pitch keep the Adventure builder's
		// defaults.
		net.kyori.adventure.sound.Sound sound = net.kyori.adventure.sound.Sound.sound()
				.type(type)
				.build();
		// Each member of the audience hears it at its own location.
		audience.playSound(sound);
	}

	/**
	 * Success sound.
	 *
	 * @param audience the audience
	 */
	public static void successSound(Audience audience) {
		playSound(audience, Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
	}

	/**
	 * Failure sound.
	 *
	 * @param audience the audience
	 */
	public static void failureSound(Audience audience) {
		playSound(audience, Sound.ENTITY_VILLAGER_NO);
	}

}
