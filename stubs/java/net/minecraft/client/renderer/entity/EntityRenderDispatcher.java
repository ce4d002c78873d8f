// Stand-in for the host (Minecraft 1.21.1): draws no model, but records the entity it would draw.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private Quaternionf cameraOrientation = new Quaternionf();
    /**
     * The shadow flag is stored yet read by nothing here, unlike Minecraft, where it gates entity
     * shadows.
     */
    private boolean renderShadow = true, renderHitBoxes;
    /** The last entity drawn. */
    public Entity rendered;

    public Quaternionf cameraOrientation() { return cameraOrientation; }

    public void overrideCameraOrientation(Quaternionf orientation) { cameraOrientation = orientation; }

    public boolean shouldRenderHitBoxes() { return renderHitBoxes; }

    public void setRenderHitBoxes(boolean render) { renderHitBoxes = render; }

    public void setRenderShadow(boolean render) { renderShadow = render; }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotation, float partialTick,
            PoseStack pose, MultiBufferSource buffers, int light) {
        rendered = entity;
    }
}
