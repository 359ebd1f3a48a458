/*
 * Stores a message as the bare string at the path itself, with no sub-keys, and reads that string
 * back through MessageData.of.
 */
package jalvinix.plugins.util.configuration.serializer;

import jalvinix.plugins.util.configuration.MessageData;

import pl.dordevik.config.BukkitConfiguration;
import pl.dordevik.config.serializer.Serializer;

public class MessageDataSerializer extends Serializer<MessageData> {

    @Override
    protected void saveObject(String path, MessageData messageData, BukkitConfiguration configuration) {
        configuration.set(path, messageData.message());
    }

    @Override
    public MessageData deserialize(String path, BukkitConfiguration configuration) {
        return MessageData.of(configuration.getString(path));
    }
}
