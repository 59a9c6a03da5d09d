// Stand-in for NeoForge's ModelEvent: the additional models to bake.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;

/**
 * Only RegisterAdditional here; NeoForge has other model events as well.
 */
public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ModelResourceLocation> models;

        public RegisterAdditional(Set<ModelResourceLocation> models) { this.models = models; }

        public void register(ModelResourceLocation model) { models.add(model); }
    }
}
