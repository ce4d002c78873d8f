// Stand-in for the host (Minecraft 1.21.1): a font in which every character is 6 pixels wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    static final int CHAR_WIDTH = 6;

    public int width(String text) { return text.length() * CHAR_WIDTH; }

    public int width(FormattedText text) { return width(text.getString()); }

    /** Wraps at the newlines and, at the last space that fits, at the width. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        // Only the root style is kept; the game keeps each sibling's style.
        Style style = text instanceof Component c ? c.getStyle() : Style.EMPTY;
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : text.getString().split("\n", -1)) {
            while (line.length() > max) {
                int cut = line.lastIndexOf(' ', max);
                if (cut <= 0) cut = max;
                lines.add(FormattedCharSequence.forward(line.substring(0, cut), style));
                line = line.substring(cut).stripLeading();
            }
            lines.add(FormattedCharSequence.forward(line, style));
        }
        return lines;
    }
}
