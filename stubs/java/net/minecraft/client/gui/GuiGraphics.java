// Stand-in for the host (Minecraft 1.21.1): draws nothing, but records each text it is asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class GuiGraphics {
    /** A drawn text at its place on the screen; struck-through text is marked ~~so~~. */
    public record Text(String text, int x, int y, int color) {
    }

    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    /**
     * Ignores shadow, which Minecraft uses to draw a drop shadow.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = pose.last().transformPosition(x, y, 0, new Vector3f());
        texts.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, marked(text.getString(), text.getStyle()), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, marked(text.text(), text.style()), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    private static String marked(String text, Style style) { return style.isStrikethrough() && !text.isEmpty() ? "~~" + text + "~~" : text; }

    /**
     * Draws nothing, where Minecraft fills the rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    /**
     * Clips nothing: text outside is still recorded; Minecraft clips drawing to it.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {}

    public void disableScissor() {}

    public void flush() {}
}
