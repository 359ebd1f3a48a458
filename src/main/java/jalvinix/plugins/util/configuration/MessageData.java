/*
 * Record that holds one MiniMessage string and turns it into a Component each time it is read or
 * sent, applying tag resolvers when given. Messages can be built from a raw string or from a
 * Component.
 */
package jalvinix.plugins.util.configuration;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

public record MessageData(String message) {

    public static MessageData of(final String str) {
        return new MessageData(str);
    }

    public static MessageData of(final Component component) {
        // Serializing escapes a literal "<" as "\<"; removing the backslash turns such text back
        // into tags when the message is parsed later.
        return new MessageData(MiniMessage.miniMessage().serialize(component).replaceAll("\\\\<", "<"));
    }

    public Component get() {
        return MiniMessage.miniMessage().deserialize(message);
    }

    public Component get(final TagResolver... resolvers) {
        return MiniMessage.miniMessage().deserialize(message, resolvers);
    }

    public void send(final Audience audience) {
        audience.sendMessage(get());
    }

    public void send(final Audience audience, final TagResolver... resolvers) {
        audience.sendMessage(get(resolvers));
    }

}
