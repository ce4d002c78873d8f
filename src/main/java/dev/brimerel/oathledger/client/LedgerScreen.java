/*
 * Shows a paged book for a BookPayload. Page 0 is an overview that counts completed entries, and
 * each later page shows one entry's objective text above a slowly spinning 3D model of its entity.
 * init lays out the panel and buttons and then calls updatePage, which rebuilds the button states,
 * the text area bounds, the wrapped lines and the preview entity on every page change. render only
 * reads that cached state each frame. The mouse wheel scrolls the text while over an overflowing
 * text area; elsewhere the wheel, the arrow or page keys and the buttons flip pages through turn.
 */
package dev.brimerel.oathledger.client;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import dev.brimerel.oathledger.BookPayload;
import dev.brimerel.oathledger.OathLedger;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

public final class LedgerScreen extends Screen {
    private final BookPayload book;
    /**
     * Start time for the preview rotation, so the model turns at 0.3 radians per second since the
     * screen opened.
     */
    private final long openedAt = System.nanoTime();
    /**
     * 0 is the overview; page n shows entries().get(n - 1), so the range is 0 to entries().size().
     */
    private int page;
    /**
     * Index of the first visible wrapped line, kept within 0 to maxTextScroll().
     */
    private int textScroll;
    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;
    private int textTop;
    private int textBottom;
    private Button previous;
    private Button next;
    private List<FormattedCharSequence> lines = List.of();
    private Entity preview;
    /**
     * Set when an entry page has no model or rendering threw; render then shows a message instead
     * of the model.
     */
    private boolean previewFailed;

    public LedgerScreen(BookPayload book) {
        super(Component.translatable("item.oathledger.oath_book"));
        this.book = book;
    }

    @Override
    protected void init() {
        // The panel is capped at 340x286 and shrinks on small windows to keep an 8 px side margin:
        // a width of 300 gives panelWidth 284 and left 8.
        panelWidth = Math.min(340, width - 16);
        panelHeight = Math.min(286, height - 12);
        left = (width - panelWidth) / 2;
        top = (height - panelHeight) / 2;
        // The buttons must exist before updatePage runs, because it sets their active flags.
        previous = addRenderableWidget(Button.builder(Component.literal("<"), b -> turn(-1))
            .bounds(left + 12, top + panelHeight - 26, 40, 20).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), b -> turn(1))
            .bounds(left + panelWidth - 52, top + panelHeight - 26, 40, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
            .bounds(left + panelWidth / 2 - 38, top + panelHeight - 26, 76, 20).build());
        updatePage();
    }

    private void turn(int delta) {
        // Clamps to the valid pages: with 3 entries, turning forward from page 3 targets 3 again,
        // so nothing changes.
        int target = Math.max(0, Math.min(book.entries().size(), page + delta));
        if (target != page) {
            page = target;
            textScroll = 0;
            updatePage();
        }
    }

    private void updatePage() {
        previous.active = page > 0;
        next.active = page < book.entries().size();
        preview = null;
        previewFailed = false;
        textTop = top + 52;
        // The overview text runs down to the buttons, while entry pages get at most 72 px to leave
        // room for the model: panelHeight 286 gives min(72, 196 / 3 = 65), so textBottom is top +
        // 117.
        textBottom = page == 0 ? top + panelHeight - 42 : top + 52 + Math.min(72, (panelHeight - 90) / 3);
        Component text;
        if (page == 0) {
            long completed = book.entries().stream().filter(BookPayload.Entry::completed).count();
            text = Component.translatable("book.oathledger.intro", completed, book.entries().size());
        } else {
            BookPayload.Entry entry = book.entries().get(page - 1);
            text = OathLedger.objectiveText(entry.name(), entry.clue());
            if (entry.completed()) text = text.copy().withStyle(ChatFormatting.STRIKETHROUGH);
            try {
                // An unknown id, a missing level or a null result from create all leave preview
                // null, which sets previewFailed below.
                if (minecraft.level != null && BuiltInRegistries.ENTITY_TYPE.containsKey(entry.entityId())) {
                    preview = BuiltInRegistries.ENTITY_TYPE.get(entry.entityId()).create(minecraft.level);
                    if (preview != null) {
                        if (minecraft.player != null) preview.setPos(minecraft.player.position());
                        preview.setSilent(true);
                    }
                }
                previewFailed = preview == null;
            } catch (RuntimeException error) {
                failPreview(error);
            }
        }
        // Wraps to panelWidth - 48 because lines are drawn at left + 24, leaving the same margin
        // on the right.
        lines = font.split(text, panelWidth - 48);
        // Pulls the scroll back in range when the new page has fewer lines.
        textScroll = Math.min(textScroll, maxTextScroll());
    }

    private int maxTextScroll() {
        // At 11 px per line and at least one visible line, a 65 px area shows 5 lines, so 8
        // wrapped lines allow a scroll of 3.
        return Math.max(0, lines.size() - Math.max(1, (textBottom - textTop) / 11));
    }

    /**
     * Called only on entry pages, since it reads entry page - 1 for the log message.
     */
    private void failPreview(RuntimeException error) {
        previewFailed = true;
        preview = null;
        LogUtils.getLogger().warn(
            "Cannot preview Oath Ledger target {}",
            book.entries().get(page - 1).entityId(),
            error);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(left - 2, top - 2, left + panelWidth + 2, top + panelHeight + 2, 0xFF49362C);
        g.fill(left, top, left + panelWidth, top + panelHeight, 0xFFECE0C4);
        g.fill(left + 5, top + 5, left + 9, top + panelHeight - 5, 0xFFC6AF83);
        g.fill(left + 16, top + 25, left + panelWidth - 16, top + 26, 0xFFB49A70);
        g.drawString(font, title, left + 16, top + 12, 0x66513B, false);
        // Page counter is 1-based and counts the overview, so with 3 entries page 0 reads "1 / 4".
        String number = (page + 1) + " / " + (book.entries().size() + 1);
        g.drawString(font, number, left + panelWidth - 16 - font.width(number), top + 12, 0x66513B, false);
        Component name = page == 0 ? Component.translatable("book.oathledger.overview")
            : book.entries().get(page - 1).name();
        boolean completed = page > 0 && book.entries().get(page - 1).completed();
        if (completed) name = name.copy().withStyle(ChatFormatting.STRIKETHROUGH);
        // Shrinks the heading to fit panelWidth - 36, capped at 1.15: a 400 px name on a 340 px
        // panel scales to 0.76. The max(1, …) avoids dividing by zero on an empty name.
        float scale = Math.min(1.15F, (panelWidth - 36F) / Math.max(1, font.width(name)));
        g.pose().pushPose();
            g.pose().translate(left + panelWidth / 2F, top + 34, 0);
            g.pose().scale(scale, scale, 1);
            g.drawString(font, name, -font.width(name) / 2, 0, completed ? 0x777266 : 0x392B20, false);
        g.pose().popPose();
        // Clips the scrolled lines to the text area.
        g.enableScissor(left + 16, textTop, left + panelWidth - 16, textBottom);
        int visible = Math.max(1, (textBottom - textTop) / 11);
        for (int i = 0; i < visible && i + textScroll < lines.size(); i++) {
            g.drawString(font, lines.get(i + textScroll), left + 24, textTop + i * 11,
                completed ? 0x777266 : 0x4D3D2C, false);
        }
        g.disableScissor();
        // The scroll hint sits just below the text area and appears only when the text overflows.
        if (maxTextScroll() > 0) {
            g.drawString(font, Component.translatable("book.oathledger.scroll"), left + 24, textBottom + 1, 0x806C4B, false);
        }
        if (page > 0) {
            // The model box fills the space between the text area and the completed label.
            int modelTop = textBottom + 15;
            int modelBottom = top + panelHeight - 45;
            g.fill(left + 20, modelTop, left + panelWidth - 20, modelBottom, 0xFFDFD0AC);
            if (preview != null && !previewFailed) renderPreview(g, modelTop, modelBottom);
            if (previewFailed) g.drawCenteredString(font, Component.translatable("book.oathledger.no_model"),
                left + panelWidth / 2, (modelTop + modelBottom) / 2 - 4, 0xFF66513B);
            if (completed) g.drawCenteredString(font, Component.translatable("book.oathledger.completed"),
                left + panelWidth / 2, top + panelHeight - 39, 0xFF667147);
        }
        // Widgets are drawn last so the panel fills do not cover them.
        for (Renderable widget : renderables) widget.render(g, mouseX, mouseY, partialTick);
    }

    private void renderPreview(GuiGraphics g, int modelTop, int modelBottom) {
        // On very short windows the model box can collapse to nothing.
        if (modelBottom <= modelTop) return;
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        // The dispatcher is shared with world rendering, so its camera and hitbox settings are
        // saved here and restored in finally.
        Quaternionf previousCamera = new Quaternionf(dispatcher.cameraOrientation());
        boolean hitboxes = dispatcher.shouldRenderHitBoxes();
        // Flushes pending GUI draws so they land before the model, which goes through its own
        // buffer.
        g.flush();
        g.enableScissor(left + 20, modelTop, left + panelWidth - 20, modelBottom);
        try (ByteBufferBuilder memory = new ByteBufferBuilder(1 << 14)) {
            MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate(memory);
            // Fits 80% of the tighter of height and width: a 100 px box and a height of 2 give 46,
            // a width of 0.6 is floored to 1 and gives 284, so size is 46 × 0.8 = 36.8 px per
            // block.
            float size = Math.min((modelBottom - modelTop - 8F) / Math.max(0.5F, preview.getBbHeight()),
                (panelWidth - 56F) / Math.max(1F, preview.getBbWidth() * 1.5F)) * 0.8F;
            PoseStack pose = new PoseStack();
            pose.translate(left + panelWidth / 2F, (modelTop + modelBottom) / 2F, 100);
            pose.scale(size, size, -size);
            // Lifts the model by half its height, so after the flip by the Z rotation it is
            // centred in the box.
            pose.translate(0, preview.getBbHeight() / 2F, 0);
            float angle = (float) ((System.nanoTime() - openedAt) / 1_000_000_000.0 * 0.3);
            pose.mulPose(new Quaternionf().rotateZ((float) Math.PI).rotateY(angle));
            Lighting.setupForEntityInInventory();
            dispatcher.overrideCameraOrientation(new Quaternionf().rotateY((float) Math.PI));
            dispatcher.setRenderShadow(false);
            dispatcher.setRenderHitBoxes(false);
            RenderSystem.runAsFancy(() -> dispatcher.render(preview, 0, 0, 0, 0, 0, pose, buffers,
                LightTexture.FULL_BRIGHT));
            // Draws the batched geometry before the buffer memory is closed.
            buffers.endBatch();
        } catch (RuntimeException error) {
            // Marks the preview as failed so later frames stop trying to render it.
            failPreview(error);
        } finally {
            // Restores shared render state even after a failure; shadows are switched back on
            // whatever they were before.
            dispatcher.overrideCameraOrientation(previousCamera);
            dispatcher.setRenderShadow(true);
            dispatcher.setRenderHitBoxes(hitboxes);
            Lighting.setupFor3DItems();
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderSystem.enableDepthTest();
            g.disableScissor();
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Inside an overflowing text area, each wheel notch scrolls one line (down is +1);
        // anywhere else it flips the page.
        if (mouseX >= left && mouseX < left + panelWidth && mouseY >= textTop && mouseY <= textBottom
                && maxTextScroll() > 0) {
            textScroll = Math.max(0, Math.min(maxTextScroll(), textScroll + (vertical < 0 ? 1 : -1)));
        } else if (vertical != 0) turn(vertical < 0 ? 1 : -1);
        // Every wheel event is consumed.
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Right arrow or page down
        if (key == 262 || key == 267) {
            turn(1);
            return true;
        }
        // Left arrow or page up
        if (key == 263 || key == 266) {
            turn(-1);
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the book is open.
        return false;
    }

    @Override
    public void removed() {
        preview = null;
    }
}
