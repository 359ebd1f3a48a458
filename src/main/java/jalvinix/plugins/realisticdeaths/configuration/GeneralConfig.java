/*
 * Declares the plugin's settings as an interface whose default methods supply the values; the
 * "config" name and the Russian @Comment texts go to the configuration library. Corpse reads the
 * lava damage, maximum health and lifetime values, and the remaining values describe respawn
 * health, food and effects.
 */
package jalvinix.plugins.realisticdeaths.configuration;

import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import pl.dordevik.config.Config;
import pl.dordevik.config.annotation.Comment;
import pl.dordevik.config.annotation.ConfigName;

@ConfigName("config")
public interface GeneralConfig extends Config {
    @Comment("Будет ли труп получать урон в лаве(1 единица урона за тик)")
    default boolean getCorpseLavaDamage() { return true; }

    @Comment("Максимальное кол-во урона который может получить труп, после чего исчезнет(типы урона для трупа определены отдельно)")
    default int getCorpseMaxHealth() { return 12000; }

    @Comment("Время существования трупа, после истечения которого труп пропадет и все вещи выпадут в мир, в тиках")
    default int getCorpseLifetime() { return 1200; }

    @Comment("Будет ли при возрождении игрока кастомные количество здоровья, еды и накладываться эффекты из списка ниже")
    default boolean getCustomRespawn() { return true; }

    @Comment("Уровень здоровья при спавне")
    default int getRespHealth() { return 6; }

    @Comment("Уровень голода при спавне")
    default int getRespFood() { return 6; }

    @Comment("Эффекты, которые будут выдаваться игроку при спавне")
    default List<PotionEffect> getRespEffects(){
        // Each effect takes its type, duration in ticks and amplifier, then ambient, particles and
        // icon flags, all false here. So darkness lasts 100 ticks (5 s at 20 ticks per second) at
        // amplifier 1, which is level II, and nausea lasts 200 ticks (10 s), both with no
        // particles or icon.
        return List.of(
                new PotionEffect(PotionEffectType.DARKNESS, 100, 1, false, false, false),
                new PotionEffect(PotionEffectType.NAUSEA, 200, 1, false, false, false)
        );
    }
}
